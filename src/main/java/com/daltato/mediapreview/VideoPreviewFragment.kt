package com.daltato.mediapreview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.luck.picture.yupao.databinding.PictureFragmentVideoPreviewBinding
import com.daltato.scafold.binding.BindViewMangerV2
import com.daltato.widget.view.extend.onClick
import pd.DataBindingConfig
import app.mediapreview.MediaPreviewOptions
import app.mediapreview.UriChecker
import com.daltato.family.R
import picture.PictureLoader
import java.io.File

/**
 * VideoPreviewFragment is responsible for displaying a video preview fragment.
 * It allows users to play, pause, and control the playback of video content.
 */
class VideoPreviewFragment : Fragment() {

    private lateinit var binding: PictureFragmentVideoPreviewBinding
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var mediaLoaded = false
    private var playStartTime = 0L
    private var accumulatedPlayTime = 0L
    private var playResumeTime = 0L

    fun setPreviewConfig(config: MediaPreviewOptions) {
        previewConfig = config
    }

    private fun onControllerVisibilityChanged(visibility: Int) {
        previewConfig.getPageCallback()?.invoke(visibility == View.VISIBLE)
    }

    /**
     * Stores the current duration of the video being played
     */
    private var videoDuration: Int = 0

    private var previewConfig = MediaPreviewOptions()

    /**
     * A lazy property that initializes the YPMedia object when it is first read.
     * It attempts to retrieve the media object from the fragment's arguments.
     *
     * @return A YPMedia object if found, otherwise null.
     */
    private val mediaLazy = lazy { arguments?.getParcelable<YPMedia?>(VideoPreviewFactory.MEDIA) }

    /**
     * Lazily retrieves the YPMedia object associated with the video preview fragment.
     *
     * @return The YPMedia object if available, or null if not found.
     */
    private fun getMedia() = mediaLazy.value

    /**
     * Initializes the ExoPlayer with the necessary configurations for video playback.
     * Buffering behavior, autoplay, and other settings are configured here.
     */
    private fun initPlayer() {
        // Always show buffering while the player fetches data
        binding.playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS)
        // Build the player with necessary settings
        val player = ExoPlayer.Builder(requireContext())
            .build()
        binding.playerView.player = player
        player.addListener(playerListener)
        player.playWhenReady = previewConfig.isAutoPlay() // autoplay
        // Show playback controls
        binding.playerView.useController = true
        // The value is used as the controller hide timeout in milliseconds.
        binding.playerView.controllerShowTimeoutMs = previewConfig.getStartIndex() // hide controller after a few seconds
        binding.playerView.setControllerVisibilityListener(StyledPlayerControlView.VisibilityListener { visibility ->
            onControllerVisibilityChanged(visibility)
        })
    }

    /**
     * Binds the video views and sets up the user interface elements.
     * It also initializes the player view and sets up click listeners.
     */
    private fun bindViews() {
        // 等待父容器计算
        view?.post {
            // Posting delays the read until after layout. Reading synchronously in onViewCreated
            // would give 0 for both sizes.
            updateViewSize()
        }
        // Click on the play button to start/pause the video
        onClick(binding.ivPlayVideo) {
            togglePlayback()
            previewConfig.getPreviewCallback()?.onShow()
        }
        // Click on the player view to start/pause the video
        onClick(binding.playerView) {
            togglePlayback()
            previewConfig.getPreviewCallback()?.onHide()
        }
        // Load cover image
        getMedia()?.let {
            // With no cover image, the media path itself is handed to the image loader as the
            // thumbnail source.
            val coverImg = if (it.coverImg.isNullOrEmpty()) it.path else it.coverImg
            PictureLoader.load(requireContext(), coverImg, 0, binding.previewImage)
        }
    }

    /**
     * Updates the view size based on the parent layout dimensions.
     */
    private fun updateViewSize() {
        viewHeight = view?.height ?: 0
        viewWidth = view?.width ?: 0
    }

    /**
     * A listener for player events that manages playback state and the visibility of UI elements.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            updatePlayButtonVisibility()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            previewConfig.getDisplayListener()?.onVisibilityChanged(isPlaying)
            val currentTime = System.currentTimeMillis()
            if (isPlaying) {
                if (previewConfig.isAutoPlay()) {
                    binding.playerView.hideController()
                }
                // A zero start time marks the first play. Later resumes add the paused-to-resumed
                // gap to accumulatedPlayTime. For example, a pause at 10_000 and a resume at
                // 13_000 add 3_000.
                if (playStartTime == 0L) {
                    // 播放开始，记录当前时间
                    playStartTime = currentTime
                } else {
                    // 播放继续，
                    accumulatedPlayTime += (currentTime - playResumeTime)
                }
            } else {
                // The pause moment is stored so the next resume can measure the gap from it.
                playResumeTime = currentTime
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                // Hide cover image when video is ready
                binding.previewImage.visibility = View.GONE
                // Update video duration
                videoDuration = binding.playerView.player?.duration?.toInt() ?: 0
                // This writes the duration back into the argument object. That object is not
                // re-parceled, so a recreated fragment starts again at 0.
                getMedia()?.duration = videoDuration
            }
            // buffering
            if (playbackState == Player.STATE_BUFFERING) {
                binding.previewImage.visibility = View.GONE
            }
            previewConfig.getDisplayListener()?.onPageSelected(playbackState)
        }
    }

    /**
     * Pauses the video playback.
     */
    private fun pausePlayer() {
        binding.playerView.player?.let { player ->
            player.pause()
        }
    }

    /**
     * Starts or resumes the video playback.
     */
    private fun startPlayer() {
        binding.playerView.player?.let { player ->
            when (player.playbackState) {
                // An idle player has no prepared source. Calling play() without prepare() would
                // not start playback.
                Player.STATE_IDLE -> player.prepare()
                // After the end, play() alone does nothing, so the position is rewound to the
                // start first.
                Player.STATE_ENDED -> player.seekTo(0)
            }
            player.play()
        }
    }

    /**
     * Prepares the media source for playback. This method checks if the media is a remote URL
     * or a local file and sets the appropriate media item in the player.
     */
    private fun prepareMedia() {
        // Media is set on the player at most once per fragment view. Later calls from the click
        // handlers return here, so the source is never re-set or re-prepared.
        if (mediaLoaded) return
        val data = binding.playerView.player ?: return
        val media = getMedia() ?: return
        val mediaItem = when {
            // Content URIs are parsed as they are. Every other non-HTTP path is treated as a
            // filesystem path and wrapped with Uri.fromFile.
            UriChecker.isContentUri(media.path) -> {
                MediaItem.fromUri(Uri.parse(media.path))
            }
            UriChecker.isHttpUrl(media.path) -> {
                MediaItem.fromUri(media.path)
            }
            else -> {
                MediaItem.fromUri(Uri.fromFile(File(media.path)))
            }
        }
        // With autoPlay the item loops, so STATE_ENDED is never reached and the play button is
        // never shown for an ended clip.
        data.repeatMode = if (previewConfig.isAutoPlay()) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        data.setMediaItem(mediaItem)
        data.prepare()
        mediaLoaded = true
    }

    /**
     * Updates the visibility of the play button based on the current state of playback.
     */
    private fun updatePlayButtonVisibility() {
        binding.playerView.player?.let { player ->
            val showButton = (player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE || !player.isPlaying)
            // It stays hidden while buffering, so the spinner and the button never overlap.
            val gone = (player.playbackState == Player.STATE_BUFFERING || !showButton)
            binding.ivPlayVideo.isGone = gone
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BindViewMangerV2.inflateBinding(
            this,
            inflater,
            container,
            DataBindingConfig(
                R.layout.picture_fragment_video_preview,
                0,
                null
            )
        ) as PictureFragmentVideoPreviewBinding
        previewConfig.logTag
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        System.currentTimeMillis()
        previewConfig.logTag
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is created per view in initPlayer, so it is released with the view and not in
        // onDestroy. A new view builds a fresh player.
        binding.playerView.player?.release()
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
        previewConfig.logTag
    }

    override fun onResume() {
        super.onResume()
        previewConfig.logTag
    }

    override fun onStart() {
        super.onStart()
        previewConfig.logTag
    }

    override fun onStop() {
        super.onStop()
        previewConfig.logTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        // The player must exist before prepareMedia, which returns early when
        // binding.playerView.player is null.
        initPlayer()
        // Without this flag, loading is deferred until the first tap, because togglePlayback calls
        // prepareMedia.
        if (previewConfig.isAutoPlay()) {
            prepareMedia()
        }
    }

    /**
     * Toggles the playback state of the video (play/pause)
     * If the player is playing, it pauses; otherwise, it starts playback.
     */
    private fun togglePlayback() {
        // prepareMedia runs before the isPlaying check. On the first tap the state is then no
        // longer idle, and startPlayer just calls play().
        val player = binding.playerView.player ?: return
        prepareMedia()
        if (player.isPlaying) pausePlayer() else startPlayer()
    }

    /**
     * Factory class for creating instances of VideoPreviewFragment.
     */
    companion object VideoPreviewFactory {

        const val MEDIA = "VideoPreviewFragment_Media"

        /**
         * Creates a new instance of VideoPreviewFragment with the specified media.
         *
         * @param media The YPMedia object representing the video to be previewed
         * @return A new instance of VideoPreviewFragment
         */
        fun newInstance(media: YPMedia?): VideoPreviewFragment {
            // The media travels in the arguments bundle, so it survives fragment recreation.
            // previewConfig does not, and falls back to the default options.
            return VideoPreviewFragment().apply {
                arguments = bundleOf(
                    MEDIA to media
                )
            }
        }
    }

}
