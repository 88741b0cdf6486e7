/*
 * Base adapter for a GridView. Subclasses fill each item in convert, while this class recycles
 * item views, caps the item count and routes clicks. bindToGridView wires only the item and
 * long-click listeners already set, so those setters must be called first; it also supplies the
 * Context that getView inflates with. Child-view clicks go through GridImageViewHolder, which
 * keeps the adapter and the position it was last bound to, so callbacks report that position.
 */
package com.daltato.widget.view.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridViewAdapter<T> extends BaseAdapter {
    @LayoutRes
    private int mLayoutId;
    private List<T> mList;
    /**
     * A negative value means no cap.
     */
    private int maxCount = -1;
    protected Context mContext;


    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * The list is kept as given, not copied, and may be null; cleanData and setNewData later
     * modify it in place.
     */
    public BaseGridViewAdapter(@LayoutRes int layoutRes, List<T> list) {
        mList = list;
        mLayoutId = layoutRes;
    }

    public void bindToGridView(GridView gridView) {
        if (gridView == null) {
            throw new NullPointerException("GridView must not be null");
        }
        gridView.setAdapter(this);
        // getView inflates with this Context, so the adapter must be bound before items are drawn.
        this.mContext = gridView.getContext();


        if (onItemClickListener != null) {
            gridView.setOnItemClickListener((adapterView, view, position, id) -> onItemClickListener.onClick(position));
        }

        if (onItemLongClickListener != null) {
            gridView.setOnItemLongClickListener((adapterView, view, position, id) -> {
                onItemLongClickListener.onClick(position);
                // The listener's own boolean is ignored; the long press is always consumed.
                return true;
            });
        }

    }

    public void cleanData() {
        // Clears the same list object the caller passed in, and notifies only when something was
        // removed.
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The cap applies only when the list has at least maxCount items. With maxCount 3, five
        // items give 3 and two items fall through to 2; maxCount 0 with a non-null list gives 0.
        if (maxCount >= 0 && mList != null && maxCount <= mList.size()) {
            return maxCount;
        }

        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }

    }

    @Override
    public T getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    public int getMaxCount() {
        // Both "no cap" and a cap of zero read back as 0.
        return Math.max(maxCount, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridImageViewHolder holder;

        // A new view stores its holder in the tag, and a recycled view reads it back, so item
        // layouts must not use their root tag for anything else.
        if (convertView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new GridImageViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            View itemView = convertView;
            holder = (GridImageViewHolder) itemView.getTag();
        }
        // Recycled holders may have served another position, so position and adapter are set again
        // before convert runs.
        holder.setPosition(position);

        holder.bindAdapter(this);
        convert(holder, mList.get(position));


        return holder.itemView;
    }


    /**
     * 最大显示item 个数。 < 0 表示没有限制
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setNewData(List<T> list) {
        // A null list is ignored and the current data stays.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Copied first, so the adapter's own list handed back keeps its items.
        List<T> items = new ArrayList<>(list);
        // Contents are replaced in place, so a list handed in at construction changes too.
        mList.clear();
        mList.addAll(items);

        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        this.onItemChildLongClickListener = onItemChildLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 通过该方法设置显示的内容
     *
     * @param helper 内容helper
     * @param item   数据
     */
    public abstract void convert(GridImageViewHolder helper, T item);

    public static final class GridImageViewHolder extends BaseViewHolder {

        private BaseGridViewAdapter adapter;
        private int mPosition;

        public GridImageViewHolder(View view) {
            super(view);
        }

        private void bindAdapter(BaseGridViewAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * add the view Id for item children click
         *
         * @param viewId ViewId to be clicked
         * @return current BaseViewHolder to support chain call.
         */
        @Override
        public BaseViewHolder addOnClickListener(int viewId) {
            // The id is recorded even when the view is not found; the listener reads mPosition
            // when the click happens, not when it is registered.
            getChildClickViewIds().add(viewId);
            View view = getView(viewId);
            if (view != null) {
                boolean clickable = view.isClickable();
                if (!clickable) {
                    view.setClickable(true);
                }
                view.setOnClickListener(v -> {
                    if (null != adapter) {
                        if (adapter.onItemChildClickListener != null) {
                            adapter.onItemChildClickListener.onClick(mPosition, v.getId());
                        }
                    }
                });
            }
            return this;
        }

        /**
         * add the view Id for item children long click
         *
         * @param viewId ViewId to be long clicked
         * @return current BaseViewHolder to support chain call.
         */
        @Override
        public BaseViewHolder addOnLongClickListener(int viewId) {
            // Records the id in the child-click id set, the same set addOnClickListener uses.
            getChildClickViewIds().add(viewId);
            View view = getView(viewId);
            if (view != null) {
                boolean clickable = view.isClickable();
                if (!clickable) {
                    view.setClickable(true);
                }
                view.setOnLongClickListener(v -> {
                    if (null != adapter) {
                        if (adapter.onItemChildLongClickListener != null) {
                            // Returns true whenever a listener exists, whatever it answers; false
                            // lets the long press go on to other handlers.
                            adapter.onItemChildLongClickListener.onLongClick(mPosition, v.getId());
                            return true;
                        }
                    }
                    return false;
                });
            }
            return this;
        }

        /**
         * The position from the latest getView, valid while this view shows that item.
         */
        public final int getItemPosition() {
            return mPosition;
        }

        private void setPosition(int position) {
            mPosition = position;
        }
    }

    public interface OnItemChildClickListener {
        void onClick(int position, int viewId);
    }

    public interface OnItemChildLongClickListener {
        boolean onLongClick(int position, int viewId);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onClick(int position);
    }
}
