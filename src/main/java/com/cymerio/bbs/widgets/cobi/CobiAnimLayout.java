/*
 * RelativeLayout that plays reward animations over its own children. setValues feeds values in one
 * at a time, 600 ms apart. For each value, animateValue builds an item with particle offsets
 * derived from the bitmap size, adds it to animState.states, and plays a sequence: a pop-in scale,
 * a staggered particle flight, then a fade and rise. Update listeners change the item fields, and
 * onDrawForeground reads them to draw either particles, while item.position is 0, or the "+value"
 * text. The bitmap and target view come through targetHolder, which points at this view only while
 * it is attached, so a detached layout builds and draws nothing.
 */
package com.cymerio.bbs.widgets.cobi;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.display.SwipeDismissConfig;

import com.cymerio.bbs.R;

import java.util.ArrayList;

import app.ripple.AlphaUpdateListener;
import app.ripple.CobiAnimState;
import app.ripple.CobiAnimatorListener;
import app.ripple.CobiModel;
import app.ripple.DelayUpdateListener;
import app.ripple.MoveScaleUpdateListener;
import app.ripple.ScaleUpdateListener;
import app.ripple.TransScaleUpdateListener;
import app.ripple.TranslateUpdateListener;

/**
 * 自定义布局
 */
public class CobiAnimLayout extends RelativeLayout implements CobiTarget<Integer> {

    /**
     * 粒子动画使用的位图
     */
    public final static Bitmap cobiBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_cobis_anmi);

    /**
     * Installed as animState.listener; its target is set on attach and cleared on detach, so
     * lookups return null while the view is detached.
     */
    public final CobiTarget.DelegatingCobiTarget<Integer> targetHolder = new CobiTarget.DelegatingCobiTarget<>();
    /**
     * Shared between animation and drawing; it holds the items list, the shared paint, and the
     * cached text and its width.
     */
    public final CobiAnimState animState;

    /**
     * Instantiates a new Cobi anim layout.
     */
    public CobiAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The holder is used as listener rather than this, so clearing its target on detach cuts
        // the link.
        this.animState = new CobiAnimState();
        this.animState.listener = targetHolder;

        //开启绘制，使前景可以绘制上
        setWillNotDraw(false);
    }

    /**
     * 在这个方法里驱动value的动画
     */
    public final void animateValue(int value) {
        final CobiAnimState state = animState;
        if (state == null) {
            return;
        }

        //驱动这个值的动画
        final Integer v = value;
        final CobiTarget<Integer> owner = state.listener;
        Bitmap bitmap;
        CobiModel.CobiItem<Integer> item;
        // Requires an attached target view and a bitmap; otherwise no item is added and nothing
        // plays.
        if (owner != null && owner.getTargetView() != null && (bitmap = state.listener.getBitmap()) != null) {
            item = new CobiModel.CobiItem<>(v);
            item.width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float halfWidth = item.width / 2.0F;
            float origin = -halfWidth;
            CobiModel.CobiParticle[] particles = item.particles;
            //每个粒子的初始偏移
            float stepX = halfWidth * 1.0F / 10.0F;
            particles[0].offsetX = origin - 7.0F * stepX;
            float stepY = height / 2.0F * 1.0F / 10.0F;
            particles[0].offsetY = 2.0F * stepY + origin;
            particles[1].offsetX = origin - 5.0F * stepX;
            particles[1].offsetY = -2.0F * stepY + origin;
            particles[2].offsetX = origin - 6.0F * stepX;
            particles[2].offsetY = -6.0F * stepY + origin;
            // Particle 3 reuses particle 1's horizontal offset.
            particles[3].offsetX = particles[1].offsetX;
            particles[3].offsetY = -10.0F * stepY + origin;
            particles[4].offsetX = origin - stepX * -7.0F;
            particles[4].offsetY = stepY * 10.0F + origin;
        } else {
            item = null;
        }
        if (item == null) {
            return;
        }

        //把要显示的对象加入到列表
        state.states.add(item);

        final CobiTarget<Integer> target = state.listener;
        if (target == null) {
            return;
        }

        final View targetView = target.getTargetView();
        if (targetView == null) {
            return;
        }

        // Parent set that plays the three phases in order; its listener receives the item, the
        // state and the target view.
        final AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new CobiAnimatorListener(state, item, targetView));

        //播放收集动画
        final CobiTarget<Integer> caughtTarget = state.listener;
        View caughtView;
        final ValueAnimator caughtAnim;
        if (caughtTarget != null && (caughtView = caughtTarget.getTargetView()) != null) {
            // Overshooting keyframes 0, 1.5, 0.8, 1.2, 1 over 500 ms give the pop-in.
            caughtAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("animScale",
                    0.0F, 1.5F, 0.8F, 1.2F, 1.0F));
            caughtAnim.setTarget(item);
            caughtAnim.setDuration(500L);
            caughtAnim.addUpdateListener(new ScaleUpdateListener(item, caughtView));
        } else {
            caughtAnim = null;
        }
        if (caughtAnim == null) {
            return;
        }

        //粒子动画
        final CobiTarget<Integer> particleTarget = state.listener;
        View particleView;
        final AnimatorSet particleAnim;
        if (particleTarget != null && (particleView = particleTarget.getTargetView()) != null) {
            particleAnim = new AnimatorSet();
            ArrayList<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < item.particles.length; i++) {
                indexes.add(Integer.valueOf(i));
            }
            final CobiModel.CobiParticle[] particles = item.particles;
            AnimatorSet[] particleSets = new AnimatorSet[particles.length];
            int length = particles.length;
            // Reverses the order: with 5 particles, particle 0 gets 4 and the last gets 0.
            for (int i = 0; i < length; i++) {
                particles[i].delayIndex = length - 1 - i;
            }
            for (int i = 0; i < particles.length; i++) {
                final CobiModel.CobiParticle particle = particles[i];
                ValueAnimator delayAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("delay",
                        0.0F, 1.0F));
                delayAnim.setTarget(particle);
                // The delay animator's duration sets the stagger: 450, 350, 250, 150 and 50 ms for
                // the five particles, so the last particle moves first.
                delayAnim.setDuration(particle.delayIndex * 100 + 50);
                delayAnim.addUpdateListener(new DelayUpdateListener(particle, particleView));
                ValueAnimator moveAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("moveScale",
                        1.0F, 0.5F));
                moveAnim.setTarget(particle);
                moveAnim.setDuration(800L);
                moveAnim.addUpdateListener(new MoveScaleUpdateListener(particle, particleView));
                ValueAnimator transAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("transScale",
                        0.0F, 1.0F));
                transAnim.setTarget(particle);
                transAnim.setDuration(500L);
                transAnim.addUpdateListener(new TransScaleUpdateListener(particle, particleView));
                AnimatorSet moveSet = new AnimatorSet();
                // After its delay, each particle shrinks from 1 to 0.5 over 800 ms while it
                // travels over 500 ms.
                moveSet.playTogether(moveAnim, transAnim);
                AnimatorSet particleSet = new AnimatorSet();
                particleSet.playSequentially(delayAnim, moveSet);
                particleSets[i] = particleSet;
            }
            // All particle chains start together; their delay animators spread them out.
            particleAnim.playTogether(particleSets);
        } else {
            particleAnim = null;
        }
        if (particleAnim == null) {
            return;
        }

        //消失动画
        final CobiTarget<Integer> vanishTarget = state.listener;
        View vanishView;
        final AnimatorSet vanishAnim;
        if (vanishTarget != null && (vanishView = vanishTarget.getTargetView()) != null) {
            vanishAnim = new AnimatorSet();
            ValueAnimator alphaAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("value_alpha",
                    0.0F, 0.99F, 1.0F));
            alphaAnim.setTarget(item);
            alphaAnim.setDuration(400L);
            alphaAnim.addUpdateListener(new AlphaUpdateListener(item, vanishView));
            // The rise runs from 10% to 80% of 40dp; at density 2 (80px) that is from 8 to 64.
            float distance = SwipeDismissConfig.dpToPx(40.0F);
            int[] translates = new int[2];
            translates[0] = Math.round(0.1F * distance);
            translates[1] = Math.round(distance * 0.8F);
            ValueAnimator translateAnim = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("value_translate",
                    translates));
            translateAnim.setTarget(item);
            translateAnim.setDuration(500L);
            translateAnim.addUpdateListener(new TranslateUpdateListener(item, vanishView));
            vanishAnim.playTogether(alphaAnim, translateAnim);
        } else {
            vanishAnim = null;
        }

        // The caught and particle phases always play; the vanish phase is appended when it was
        // built.
        if (vanishAnim != null) {
            animSet.playSequentially(caughtAnim, particleAnim, vanishAnim);
        } else {
            animSet.playSequentially(caughtAnim, particleAnim);
        }
        animSet.start();
    }

    /**
     * Set values.
     */
    @Override
    public final void setValues(Integer[] values) {
        // A null or empty array does nothing.
        int len = (values == null ? 0 : values.length);
        if (len > 1) {
            // The first value plays now. The rest go to a recursive call after 600 ms, so [5, 10,
            // 20] starts at 0, 600 and 1200 ms.
            animateValue(values[0]);
            final int remaining = len;
            //然后继续其下面的值
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the captured array when the runnable runs, so changes made to it in
                    // the meantime are seen.
                    Integer[] newVals = new Integer[remaining - 1];
                    System.arraycopy(values, 1, newVals, 0, remaining - 1);
                    setValues(newVals);
                }
            }, 600);
        } else if (len > 0) {
            animateValue(values[0]);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The target is set before the super call so anything run during attach can already reach
        // this view.
        this.targetHolder.target = this;
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared so that delayed values and later draws find no target.
        this.targetHolder.target = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        // Drawn after the children, so the animation appears above them.
        super.onDrawForeground(canvas);

        final CobiAnimState state = animState;
        if (state == null) {
            return;
        }

        // Items are drawn from a copy, so changes to state.states do not affect this pass.
        ArrayList<CobiModel.CobiItem<Integer>> items = new ArrayList<>();
        items.addAll(state.states);
        final int size = CollectionUtils.sizeOf(items);
        for (int index = 0; index < size; index++) {
            //事件是一个接一个产生
            final CobiModel.CobiItem<Integer> item = items.get(size - 1 - index);
            //保存画布多个对象公用
            canvas.save();
            // The do-while(false) lets each break jump to restore, so every save is matched.
            do {
                if (item == null) {
                    break;
                }

                CobiModel.CobiParticle[] particles = item.particles;
                if (CollectionUtils.isArrayEmpty(particles)) {
                    break;
                }

                // The text is anchored at particle 0's end point, which the particle branch
                // computes.
                final Point returnPoint = particles[0].position;
                Integer value = item.value;
                // Items with a value of zero or less draw nothing.
                if (value <= 0) {
                    break;
                }

                // item.position is both the phase switch and the text alpha: 0 means the particle
                // phase, and 0.5 gives alpha Math.round(127.5) = 128.
                final float alpha = item.position;
                final Paint paint = state.paint;
                if (alpha == 0) {
                    //粒子动画没有开始
                    do {
                        final CobiTarget target = state.listener;
                        if (target == null) {
                            break;
                        }

                        final View targetView = target.getTargetView();
                        if (targetView == null) {
                            break;
                        }

                        final Bitmap aesBitmap = state.listener.getBitmap();
                        if (aesBitmap == null) {
                            break;
                        }

                        Rect parentRect = new Rect();
                        targetView.getLocalVisibleRect(parentRect);

                        final int[] targetViewLocation = new int[2];
                        //获取控件在屏幕上的x,y位置
                        targetView.getLocationOnScreen(targetViewLocation);

                        Rect hitRect = new Rect();
                        targetView.getGlobalVisibleRect(hitRect);

                        // Visible size minus padding; a fully clipped or padded-out view draws no
                        // particles.
                        final int vpw = parentRect.width() - targetView.getPaddingLeft() - targetView.getPaddingRight();
                        final int vph = parentRect.height() - targetView.getPaddingTop() - targetView.getPaddingBottom();
                        if (vpw <= 0 || vph <= 0) {
                            break;
                        }

                        //粒子从控件中心出发，移动到控件右下区域
                        for (int i = 0; i < 5; i++) {
                            final CobiModel.CobiParticle cp = particles[i];
                            final Point ap = cp.origin;
                            ap.x = vpw / 2;
                            ap.y = vph / 2;
                            final Point bp = cp.position;
                            bp.x = Math.round(vpw * 0.9f);
                            bp.y = Math.round(vph * 0.9f);
                        }

                        //绘制粒子
                        for (CobiModel.CobiParticle particle : particles) {

                            final Point startPoint = particle.origin;
                            final Point endPoint = particle.position;
                            final float offsetX = particle.offsetX;
                            // Offsets fade as transScale rises, so at transScale 1 the bitmap sits
                            // exactly on the end point.
                            final float progressLeft = 1f - particle.transScale;

                            final float left = offsetX * progressLeft;
                            final float top = progressLeft * particle.offsetY;
                            // Linear interpolation: with start 100, end 180 and transScale 0.5, x
                            // is 140.
                            final float x = Math.round(endPoint.x - startPoint.x) * particle.transScale + startPoint.x;
                            final float y = Math.round(endPoint.y - startPoint.y) * particle.transScale + startPoint.y;

                            final Bitmap bitmap = aesBitmap;
                            final int bw = bitmap.getWidth();
                            final int bh = bitmap.getHeight();
                            //无论图片多大，每次都取全部图片
                            final Rect srcRect = new Rect(0, 0, bw, bh);

                            //移动所需的缩放因子
                            final float mscale = particle.scale * particle.moveScale;
                            final float rr = (left + srcRect.width()) * mscale + x;
                            final float rb = (top + srcRect.height()) * mscale + y;

                            final int dl = Math.round(left * mscale + x);
                            final int dt = Math.round(top * mscale + y);
                            final int dr = Math.round(rr);
                            final int db = Math.round(rb);

                            final Rect dstRect = new Rect(dl, dt, dr, db);

                            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                        }
                    } while (false);
                } else {
                    //正在绘制文本
                    //放大字体大小
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            20,
                            Resources.getSystem().getDisplayMetrics()
                    ));
                    String valueStr = "+" + value;
                    // state.progress caches the text width and state.name the string, so
                    // measureText runs only when the string changes.
                    float textWidth = state.progress;
                    if (!StringUtils.equalsNullSafe(valueStr, state.name)) {
                        state.name = valueStr;
                        textWidth = paint.measureText(valueStr);
                        state.progress = textWidth;
                    }

                    //绘制文本的背景,没有描边时的字体样式
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setColor(AppContext.getColor2(R.color.color_theme_yellow));
                    paint.setAlpha(Math.round(item.position * 255));
                    // Centered horizontally on the anchor and raised by item.angle; a filled pass
                    // is drawn first.
                    canvas.drawText(valueStr, returnPoint.x - textWidth / 2, returnPoint.y - item.angle, paint);

                    //加文本描边
                    paint.setColor(AppContext.getColor2(R.color.color_theme_yellow_ffa857));
                    paint.setAlpha(Math.round(item.position * 255));
                    paint.setStrokeWidth(0.5f);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawText(valueStr, returnPoint.x - textWidth / 2, returnPoint.y - item.angle, paint);

                    // Alpha goes back to opaque because the same paint is reused for the next
                    // item.
                    paint.setAlpha(Math.round(255));
                }
            } while (false);
            canvas.restore();
        }
    }

    /**
     * Get bitmap.
     *
     * @return the bitmap
     */
    @Override
    public Bitmap getBitmap() {
        // A single static bitmap, decoded when the class loads, is shared by every instance.
        return cobiBitmap;
    }

    /**
     * Get target view.
     *
     * @return the view
     */
    @Override
    public View getTargetView() {
        // The layout is itself the view the animation is drawn in.
        return this;
    }
}
