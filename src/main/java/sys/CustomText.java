/*
 * TextView that stores the unfiltered text it was given and, on every layout, lowers the font size
 * until a line fits the view height divided by lineCount. After resizing it sets the stored text
 * again, so the WrapInputFilter installed by both constructors runs against the new size. getText
 * and length keep reporting the original text.
 */
package sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.battery.WrapInputFilter;

public class CustomText  extends TextView {
	
	private Paint measurePaint = new Paint();
	
	// Set by the TextView constructor's setText; an initializer here would run after it.
	private CharSequence fullText;
	private BufferType bufferType;
	
	/**
	 * Number of lines that share the view height; the constructor and setLineLimit ignore values
	 * below 1.
	 */
	private int lineCount = 1;

	/**
	 * When nonzero, the size also shrinks until the measured line width fits the view width.
	 */
	private int scaleByWidth = 0;
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int viewHeight = this.getHeight();
		int paintHeight = viewHeight / lineCount;
		if (paintHeight != 0) {
			float textSize = this.getTextSize();
			measurePaint.setTextSize(textSize);
			
			Paint.FontMetrics paintFont = this.measurePaint.getFontMetrics();
			// Line height is measured from the font's top to its descent.
			float textHeight = Math.abs(paintFont.top) + Math.abs(paintFont.descent);
			
			float maxSize = textSize;
			
			// Shrink the text one pixel at a time until it fits; the size never ends below 10px.
			if (scaleByWidth != 0) {
				int viewWidth = this.getWidth();
				float lineLength = this.measurePaint.measureText(this.getText().toString());
				float usaWidth = lineLength / scaleByWidth;
				while ((paintHeight < textHeight) || (viewWidth < usaWidth)) {
					if (maxSize <= 10.0f) {
						maxSize = 10.0f;
						break;
					}
					
					maxSize -= 1.0f;
					
					measurePaint.setTextSize(maxSize);
					paintFont = this.measurePaint.getFontMetrics();
					textHeight = Math.abs(paintFont.top) + Math.abs(paintFont.descent);
					usaWidth = this.measurePaint.measureText(this.getText().toString());
				}
				
			} else {
			
				while (paintHeight < textHeight)
				{
					if (maxSize <= 10.0f) {
						maxSize = 10.0f;
						break;
					}
					
					maxSize -= 1.0f;
					
					measurePaint.setTextSize(maxSize);
					paintFont = this.measurePaint.getFontMetrics();
					textHeight = Math.abs(paintFont.top) + Math.abs(paintFont.descent);
				}
			}
			
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);

		}
		// setText runs the text through the filters again at the new size. Because fullText holds
		// the input from before filtering, every layout starts from the same text.
		this.setText(this.fullText, this.bufferType);
	}
	
	@SuppressLint("NewApi")
	public CustomText(Context context, int inLineCount) {
		super(context);
		
		if (inLineCount > 0)
			lineCount = inLineCount;
		
		// The one-argument setTextSize uses scaled pixels; onLayout later replaces it with a size
		// in raw pixels.
		this.setTextSize(50.0f);
		this.setTextColor(Color.WHITE);
		this.setFilters(new InputFilter[]{new WrapInputFilter(this)});
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@SuppressLint("NewApi")
	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTextSize(50.0f);
		this.setTextColor(Color.WHITE);
		this.setFilters(new InputFilter[]{new WrapInputFilter(this)});
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public final void setLineLimit(int inLineCount) {
		if (inLineCount > 0)
			lineCount = inLineCount;
	}
	
	@Override
	public final CharSequence getText() {
		return fullText;
	}
	
	@Override
	public final int length() {
		return fullText.length();
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		fullText = text;
		bufferType = type;
		super.setText(text, type);
	}
}
