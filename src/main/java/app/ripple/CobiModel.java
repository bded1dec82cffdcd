/*
 * Data for a particle animation. The model keeps a list of active items and a shared Paint. Each
 * item holds a value, an animated position and angle, and five particles. Each particle holds its
 * scale, alpha, movement factors and offsets, which the update listeners in this package write
 * before invalidating the view.
 */
package app.ripple;

import android.graphics.Paint;
import android.graphics.Point;

import com.cymerio.bbs.widgets.cobi.CobiTarget;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////////////////
/// 动画模型
////////////////////////////////////////////////////////////////////////////////

public abstract class CobiModel<VA>
{
	////////////////////////////////////////////////////////////////////////////////
	/// 数据模型：抽象
	////////////////////////////////////////////////////////////////////////////////

	/// 做数组：可以修改、非线程安全
	public final ArrayList states = new ArrayList();
	
	/// 画笔
	public final Paint paint = new Paint();
	
	/// 监听器
	public CobiTarget<VA> listener;

	////////////////////////////////////////////////////////////////////////////////
	/// 模型项目：内部类
	////////////////////////////////////////////////////////////////////////////////

	public static final class CobiItem<VA>
	{
		/**
		 * position and angle are animated by AlphaUpdateListener and TranslateUpdateListener and
		 * reset to these defaults when an animation starts.
		 */
		public float position = 0.0f;
		public int angle = -20;
		public final VA value;
		public final CobiParticle[] particles;
		
		public int layer = 0x000053;
		/**
		 * Width of the particle bitmap, set when the item is built.
		 */
		public int width;

		public CobiItem(Integer value)
		{
			// The Integer is cast to VA without a check, so reading value as any other type throws
			// at the point of use.
			this.value = (VA) value;
			// Exactly five particles are created, matching the fixed loops of 5 in the listeners.
			this.particles = new CobiParticle[5];
			for (int i = 0; i < 5; i++)
				this.particles[i] = new CobiParticle();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	/// 模型颗粒：内部类
	////////////////////////////////////////////////////////////////////////////////

	public static final class CobiParticle
	{
		/**
		 * These defaults match what CobiAnimatorListener restores on start; scale, moveScale and
		 * transScale are each driven by their own update listener.
		 */
		public float scale = 1.0f;
		public float moveScale = 1.0f;
		public int alpha = 0;
		public float transScale = 0.0f;
		public float offsetX;
		public float offsetY;
		/**
		 * Order of the particle's start: it waits delayIndex * 100 + 50 ms before moving.
		 */
		public int delayIndex;

		public final Point position = new Point();
		public final Point origin = new Point();
	}
}
