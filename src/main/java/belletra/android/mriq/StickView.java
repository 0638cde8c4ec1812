/*
 * Draws a filled rectangle behind its children. On each draw pass the stored position and size
 * become a rectangle filled with the base colour and outlined by a 2-pixel anti-aliased stroke in
 * the frame colour. The setters only store values, so a caller must call invalidate to see a
 * change, as ResultView does on each animation step.
 */
package belletra.android.mriq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StickView extends LinearLayout {
	public int stickWidth = 0;
	public int stickHeight = 0;
	public int stickX = 0;
	public int stickY = 0;
	private int frameColor;
	private int baseColor;
	private Paint basePaint;
	private Paint framePaint;

	public StickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		basePaint = new Paint();
		basePaint.setColor(baseColor);
		framePaint = new Paint();
		framePaint.setColor(frameColor);
		framePaint.setAntiAlias(true);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		RectF drawRect = new RectF();

		int paddingLeft = 8;
		int paddingTop = 8;
		int paddingRight = 8;
		int paddingBottom = 8;
		this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// stickWidth and stickHeight are used as the right and bottom edges, so they equal the
		// size only while stickX and stickY are 0.
		drawRect.set(stickX, stickY, stickWidth, stickHeight);
		canvas.drawRect(drawRect, basePaint);
		canvas.drawRect(drawRect, framePaint);

		// Children are drawn after the rectangle, so they appear on top of it.
		super.dispatchDraw(canvas);
	}

	public void setSvWidth(int sv) {
		stickWidth = sv;
	}

	public void setSvHeight(int sv) {
		stickHeight = sv;
	}

	public void setSvX(int sv) {
		stickX = sv;
	}

	public void setSvY(int sv) {
		stickY = sv;
	}

	public void setColor(int frame, int base) {
		frameColor = frame;
		baseColor = base;
	}
}
