/*
 * LiveData that hands each value to a key at most once, so an observer registering later does not
 * get the current value replayed. Each key has one flag in observerFlags. setValue resets every
 * flag to false before dispatching, and dispatchValue sets a key's flag to true on its first
 * delivery and skips later calls for that key. Observers that share a key share the flag, so only
 * the first of them called receives a given value.
 */
package com.daltato.family.main.live;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    //处理粘性
    public final HashMap<Integer, Boolean> observerFlags = new HashMap<>();
    public boolean allowNull;//是否允许设置空值，true, 标识当livedata 的值为null,也会通知observer

    private void dispatchValue(Integer compareKey, final Observer<? super T> observer, T t) {
        // The key is present here because observeWithKey adds it before registering the wrapper
        // that calls this method.
        if (!observerFlags.get(compareKey)) {//表示这个消息需要被分发
            //修改标记
            observerFlags.put(compareKey, true);
            //分发消息
            if (t != null || allowNull) {
                observer.onChanged(t);
            }
        }
    }


    public final void observeWithKey(@NonNull final Integer compareKey, @NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        //当注册新的观察者的时候，需要为属于它的key 创建一个消息是否应该被分发的标记，来达到只对期望的类生效的目的
        if (observerFlags.get(compareKey) == null) {
            // A new key starts as already delivered, so the value held at registration time is not
            // replayed; an existing key keeps its flag.
            observerFlags.put(compareKey, true);
        }
        super.observe(owner, t -> dispatchValue(compareKey, observer, t));
    }


    public void observeActivity(@NonNull FragmentActivity owner, @NonNull final Observer<? super T> observer) {
        //获取activityViewModelStore 的hash 标识
        Integer compareKey = System.identityHashCode(owner.getViewModelStore());
        observeWithKey(compareKey, owner, observer);
    }

    public ProtectedUnPeekLiveData() {
        super();
    }

    //覆写setValue，让注册的observers 可以收到新的消息
    @Override
    public void setValue(T value) {
        // When null is rejected, the call does nothing: the old value and all flags stay as they
        // were.
        if (value != null || allowNull) {
            //在set之前重置所有的标识
            for (Map.Entry<Integer, Boolean> entry : observerFlags.entrySet()) {
                entry.setValue(false);
            }

            super.setValue(value);
        }
    }
}
