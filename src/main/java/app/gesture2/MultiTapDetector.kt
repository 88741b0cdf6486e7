/*
 * Recognizes taps by following the centroid of all touching pointers against an anchor point and
 * counting up events until a target tap count is reached with enough fingers. onMotionEvent
 * recomputes the centroid on each event. When a finger is added or removed, it folds the resulting
 * jump into accumulated offsets. It then calls exceedsSlop before doing any state work. A
 * main-looper Handler runs the single timeoutRunnable: scheduleHold arms holdTimeout after down
 * events, and scheduleTapEnd arms tapTimeout after up events unless the tap target is met. Both
 * clear every pending callback first, so each event restarts the timer. reset clears counters and
 * callbacks, and resetSettings restores the default limits.
 */
package app.gesture2

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import kotlin.math.absoluteValue

/**
 * 多点触控检测器
 */
class MultiTapDetector : TouchDetector<MultiTapDetector>() {

    // 锚点坐标（当前事件组合周期内第一个事件的坐标）
    private var anchorX = 0f

    private var anchorY = 0f

    // 累计位移。当新的手指按下或抬起时，新的手指会代替之前的坐标系，为了使新手指与之前手指的位移之和正确，需要做位移累计
    private var accumulatedDx = 0f

    private var accumulatedDy = 0f

    // 当前坐标
    private var currentX = 0f

    private var currentY = 0f

    /**
     * Created lazily by the first schedule call, which is why cancelPending and reset check
     * isInitialized before touching it.
     */
    private lateinit var handler: Handler

    private var tapCount = 0

    // 最大允许偏移量，无限制
    private var slopX: Float = Float.MIN_VALUE
    private var slopY: Float = Float.MIN_VALUE
    /**
     * Float.MIN_VALUE is the smallest positive float and is used here only as a "no limit" marker
     * compared with !=. The distance is stored squared so exceedsSlop needs no square root:
     * setMaxDistance(10f) stores 100f.
     */
    private var maxDistanceSquared: Float = Float.MIN_VALUE

    // 未操作超过此时间，判定无效。
    private var holdTimeout: Long = 500L

    // 下次调用TAP_END 检测最大允许间隔
    private var tapTimeout: Long = 200L

    // 触发事件需要 TAP_END 检测的次数
    // 对于多次TAP的识别，需要多次 TAP_END 检测达到阈值后才能识别
    private var targetTaps: Int = 1

    // 触发事件要求的手指数
    private var minPointers: Int = 1

    // 记录按下手指数，判断是否达到要求的手指数
    private var pointerCount = minPointers

    init {
        setActivatable(true)

    }

    /**
     * 超时后执行的延迟回调
     */
    private val timeoutRunnable: Runnable = Runnable {
        // The same runnable serves both the hold and the tap timeout. It fires only if no later
        // event removed it first.
        onGestureDetected()
    }

    /**
     * 当手指抬起事件，利用handler。
     */
    private fun scheduleTapEnd() {
        // 如果handler已经初始化，就移除回调，否则初始化Handler
        if (!this::handler.isInitialized) {
            handler = Handler(Looper.getMainLooper())
        } else {
            handler.removeCallbacksAndMessages(null)
        }

        // The pre-increment counts this up event. With targetTaps = 2, the first up makes tapCount
        // 1 and posts the timeout, and a second up within tapTimeout makes it 2 and completes. If
        // pointerCount is below minPointers at that moment, the timeout is posted instead, and
        // later ups push tapCount past targetTaps, so == no longer matches until reset.
        if (++tapCount == targetTaps && pointerCount >= minPointers) {
            onTapsCompleted()
        } else {
            handler.postDelayed(timeoutRunnable, tapTimeout)
        }
    }

    fun setTapTimeout(timeout: Long): MultiTapDetector {
        tapTimeout = timeout
        return this
    }

    fun setMaxDistance(distance: Float): MultiTapDetector {
        maxDistanceSquared = distance * distance
        return this
    }

    fun setHoldTimeout(timeout: Long): MultiTapDetector {
        holdTimeout = timeout
        return this
    }

    fun setSlopX(slop: Float): MultiTapDetector {
        slopX = slop
        return this
    }

    fun setSlopY(slop: Float): MultiTapDetector {
        slopY = slop
        return this
    }

    fun setMinPointers(count: Int): MultiTapDetector {
        minPointers = count
        return this
    }

    fun setTargetTaps(count: Int): MultiTapDetector {
        targetTaps = count
        return this
    }

    /**
     * 检测是否超过允许偏移量。检测操作过程是否过度偏移，进行锁定防误操作
     * 调用时机：每个触摸事件处理时都要检测偏移距离是否超过允许值
     */
    fun exceedsSlop(): Boolean {
        // accumulatedDx carries movement made before a pointer change. For example, a finger moves
        // from anchor 100 to 130, then a second finger shifts the centroid to 200: accumulated
        // becomes 30 and the anchor becomes 200, so a later centroid of 210 gives a deltaX of 40.
        val deltaX = currentX - anchorX + accumulatedDx
        when {
            // 检查X轴偏移量，Float.MIN_VALUE代表无限制，结果绝对值与阈值比较
            slopX != Float.MIN_VALUE && deltaX.absoluteValue > slopX -> return true
        }

        val deltaY = currentY - anchorY + accumulatedDy
        when {
            // 检查Y轴偏移量，Float.MIN_VALUE代表无限制，结果绝对值与阈值比较
            slopY != Float.MIN_VALUE && deltaY.absoluteValue > slopY -> return true
        }

        // 检查综合位移距离是否超过阈值，Float.MIN_VALUE代表无限制
        val maxDistSq = maxDistanceSquared
        // The radial check combines both axis deltas, so (6, 8) against a stored 100 gives exactly
        // 100, which is not exceeded.
        return if (maxDistSq != Float.MIN_VALUE) {
            deltaX * deltaX + deltaY * deltaY > maxDistSq
        } else {
            false
        }
    }

    /**
     * 设置一个holdTimeout后的延迟回调
     */
    private fun scheduleHold() {
        if (!this::handler.isInitialized) {
            handler = Handler(Looper.getMainLooper())
        } else {
            handler.removeCallbacksAndMessages(null)
        }

        // Any down event restarts this window, so the hold timeout is measured from the latest
        // down event.
        handler.postDelayed(timeoutRunnable, holdTimeout)
    }

    /**
     * 取消任何延迟回调
     */
    override fun cancelPending() {
        if (this::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onMotionEvent(event: MotionEvent, sourceEvent: MotionEvent) {
        val state = currentState()
        val action = sourceEvent.actionMasked

        // 第一个事件按下时初始化锚点和累计量
        if (state == 0) {
            // A new cycle starts from zero offsets, with the anchor at the first event's centroid.
            accumulatedDx = 0f
            accumulatedDy = 0f
            anchorX = TouchCoordinates.centroidX(sourceEvent, true)
            anchorY = TouchCoordinates.centroidY(sourceEvent, true)
        }

        // 计算相对于锚点的位移
        val pointerChanged = (action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP)
        if (pointerChanged) {
            // 手指一旦离屏或者有新的手指被按下，都会导致参考点坐标的变化
            // 需要累计之前参考点与之后计算参考点的差，用于作为Event.getX的补偿
            accumulatedDx += currentX - anchorX
            accumulatedDy += currentY - anchorY
            // 更新当前坐标
            currentX = TouchCoordinates.centroidX(sourceEvent, true)
            currentY = TouchCoordinates.centroidY(sourceEvent, true)
            // 更新锚点为当前坐标
            anchorX = currentX
            anchorY = currentY
        } else {
            // 更新当前坐标
            currentX = TouchCoordinates.centroidX(sourceEvent, true)
            currentY = TouchCoordinates.centroidY(sourceEvent, true)
        }

        // 更新最大触摸点数
        val currentPointers = sourceEvent.pointerCount
        // pointerCount keeps the peak finger count of the cycle, and scheduleTapEnd compares it
        // with minPointers.
        if (pointerCount < currentPointers) {
            pointerCount = currentPointers
        }

        // 检查是否超过允许位移
        if (exceedsSlop()) {
            // 超过位移允许，则判定无效
            onGestureDetected()
            // Returning here skips the state handling, so no timer is re-armed after the slop
            // check fails.
            return
        }

        // 位移未超出阈值
        when (state) {
            // 手势状态初始化
            0 -> {
                // 判定手势起始事件
                if (action == MotionEvent.ACTION_DOWN) {
                    // onPointerDown is called only for ACTION_DOWN, but scheduleHold runs for any
                    // event while the state is 0.
                    onPointerDown()
                }
                // 处于hold状态
                scheduleHold()
            }
            // 手势中
            2 -> {
                // Other actions in state 2, such as moves or pointer changes, leave the pending
                // timer as it is.
                when (action) {
                    // 进入hold状态
                    MotionEvent.ACTION_DOWN -> scheduleHold()
                    // 判定TAP_END事件，计数+1，检测后续是否达到阈值，并再次设定一个tapTimeout时长
                    MotionEvent.ACTION_UP -> scheduleTapEnd()
                }
            }

            else -> {}
        }
    }

    /**
     * 重置状态。将挂起的回调删除，重置计数器
     */
    override fun reset() {
        // 重置tap计数器
        tapCount = 0
        // 重置触摸点数
        pointerCount = 0
        // 移除所有回调
        if (this::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onActivationChanged(active: Boolean) {
        super.onActivationChanged(active)
        resetState()
    }

    override fun resetSettings() {
        super.resetSettings()
        // These values repeat the field initializers. tapCount and pointerCount are left to reset.
        slopX = Float.MIN_VALUE
        slopY = Float.MIN_VALUE
        maxDistanceSquared = Float.MIN_VALUE
        holdTimeout = 500L
        tapTimeout = 200L
        targetTaps = 1
        minPointers = 1
    }

    companion object
}
