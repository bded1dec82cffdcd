package app.drawable.color;

import android.graphics.Canvas;

/**
 * 画布绘制抽象类
 * 子类需要实现具体的绘制逻辑
 */
public abstract class CanvasDrawable {

    /**
     * 在指定画布上绘制内容
     *
     * @param canvas 画布对象，用于绘制图形
     */
    public abstract void draw(Canvas canvas, int width, int height);

}
