/*
 * Drives a TextView through a countdown. While it ticks, the view is disabled and shows the
 * remaining whole seconds followed by a suffix. When it finishes, the view is re-enabled and shows
 * a finish text from a resource id or a string. The view is held weakly, so each callback returns
 * early once the view has been collected. Colours, typeface styles and stroke widths are read from
 * fields at every callback, so setters take effect from the next tick; counting starts through the
 * inherited CountDownTimer start().
 */
package com.daltato.widget.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CustomCountDownTimer extends CountDownTimer {

  /**
   * -1 means unset. It is also the int value of Color.WHITE, so setting white here gives the same
   * result as leaving the field unset.
   */
  int colorFinish = -1;
  /**
   * When set to anything but -1, each tick also applies textSizeTick as the stroke width; -1,
   * which is also white, skips the stroke.
   */
  int colorTick = -1;
  int textFinishThickPaint = 0;
  WeakReference<TextView> textViewRef;
  private String suffixString = "s后重新获取";
  private int textTickStyle = -1;
  private int textFinishStyle = -1;

  int resFinishId;//倒计时完成后的text的描述
  String resFinishText;//倒计时完成后的text的描述

  /**
   * Any value other than -1 makes onFinish widen the stroke by a fixed 0.8, not by this field's
   * value.
   */
  public int textFinishThick = -1;//是否完成后需要加粗

  /**
   * Stroke width applied on each tick, but only when colorTick is set.
   */
  public float textSizeTick = 0.3f;//倒计时的加粗值

  /**
   * The two constructors differ only in which finish text they store; the other one stays 0 or
   * null, which onFinish reads as absent.
   */
  public CustomCountDownTimer(TextView textView, int resFinishId, long millisInFuture,
                              long countDown) {
    super(millisInFuture, countDown);
    textViewRef = new WeakReference<>(textView);
    this.resFinishId = resFinishId;
  }

  public CustomCountDownTimer(TextView textView, String resFinishText, long millisInFuture,
                              long countDown) {
    super(millisInFuture, countDown);
    textViewRef = new WeakReference<>(textView);
    this.resFinishText = resFinishText;
  }

  /**
   * 设置text 的笔宽
   */
  private void setPaintWidth(TextView textView, Float width) {


    if (width == null || textView == null) {
      return;
    }

    // This is the view's own Paint, so the fill-and-stroke style and width persist for later draws
    // until set again; invalidate is skipped when there is no text to redraw.
    Paint textPaint = textView.getPaint();

    if (textPaint == null) {
      return;
    }
    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    textPaint.setStrokeWidth(width/*加粗磅数*/);
    if (textView.getText() != null && textView.getText().length() > 0) {
      textView.invalidate();
    }
  }


  @SuppressLint("WrongConstant")
  @Override
  public void onFinish() {
    TextView textView = textViewRef.get();
    if (textView == null) {
      return;
    }
    textView.setEnabled(true);
    // A resource id of 0 means none. If both sources are set, the string is applied second and is
    // the one that remains.
    if (resFinishId != 0) {
      textView.setText(resFinishId);//倒计时完毕，显示完成后的文字
    }
    if (resFinishText != null) {
      textView.setText(resFinishText);//倒计时完毕，显示完成后的文字
    }
    try {
      if (textFinishStyle != -1) {
        // A null typeface with a style lets TextView pick a default face in that style; any
        // exception is printed and the colour steps still run.
        textView.setTypeface(null, textFinishStyle);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (colorFinish == -1) {
      //默认使用白色
      textView.setTextColor(Color.WHITE);
    } else {
      textView.setTextColor(colorFinish);
    }

    if (textFinishThick != -1) {
      setPaintWidth(textView, 0.8f);
    }
  }

  @SuppressLint({"WrongConstant", "SetTextI18n"})
  @Override
  public void onTick(long millisUntilFinished) {

    TextView textView = textViewRef.get();
    if (textView == null) {
      return;
    }

    // Disabled on every tick so the view cannot be pressed again until onFinish re-enables it.
    textView.setEnabled(false);
    if (colorTick != -1) {
      setPaintWidth(textView, textSizeTick);
      textView.setTextColor(colorTick);

    } else {
      textView.setTextColor(Color.WHITE);
    }
    try {
      if (textTickStyle != -1) {
        textView.setTypeface(null, textTickStyle);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Integer division truncates, e.g. 59500 ms gives "59" plus the suffix, shown as 59s后重新获取.
    textView.setText(millisUntilFinished / 1000 + suffixString);
  }

  public void setColorFinish(int colorFinish) {
    this.colorFinish = colorFinish;
  }

  public void setColorTick(int colorTick) {
    this.colorTick = colorTick;
  }


  public void setSuffixString(String suffixString) {
    this.suffixString = suffixString;
  }

  /**
   * 设置字体的样式，如加粗 {@link android.graphics.Typeface}
   */
  public void setTextFinishStyle(int textFinishStyle) {
    this.textFinishStyle = textFinishStyle;
  }

  /**
   * 设置字体的样式，如加粗 {@link android.graphics.Typeface}
   */
  public void setTextTickStyle(int textTickStyle) {
    this.textTickStyle = textTickStyle;
  }
}
