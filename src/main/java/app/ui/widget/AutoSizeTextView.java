/*
 * TextView that shrinks its text to fit the measured width minus a margin, keeping the size
 * between a minimum and a maximum. onMeasure stores the width available for text. Each onDraw
 * measures the text at the maximum size, scales the size down in proportion if the text is too
 * wide, clamps it, sets it in pixels and draws. initAttributes sets defaults of 8dp, 14dp and a
 * 6dp margin, and layout attributes can override them.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;
import app.device.ids.DeviceInfo;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView
{

    // 允许的最小字体大小
    public float minTextSize = 4;

    // 允许的最大字体大小
    public float maxTextSize = 10;
    // 边白宽度
    public float margin = 6;

    /**
     * Pixels available for text, set in each onMeasure; it stays zero until the first measure
     * pass.
     */
    public int maxWidth;

    public float getmMargin()
    {
        return this.margin;
    }

    public float getmMaxTextSize()
    {
        return this.maxTextSize;
    }

    public float getmMinTextSize()
    {
        return this.minTextSize;
    }

    public void setmMargin(float margin)
    {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize)
    {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize)
    {
        this.minTextSize = minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        float textSize = maxTextSize;
        Paint paint = new Paint(getPaint());
        paint.setTextSize(textSize);

        float textNowWidth = measureTextWidth(paint, getText().toString());

        if (textNowWidth > maxWidth)
        {
            float textNowSize = textSize;
            // Treats width as growing linearly with size. At size 14 a text of 280px gives 20px
            // per unit; with maxWidth 210 the new size is 210 / 20 = 10.5.
            float textExpectSize = maxWidth / (textNowWidth / textNowSize);
            textSize = textExpectSize;
        }
        // Clamping comes after scaling, so text still too wide at minTextSize is drawn at
        // minTextSize anyway.
        if (textSize < minTextSize)
        {
            textSize = minTextSize;
        }

        if (textSize > maxTextSize)
        {
            textSize = maxTextSize;
        }
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 131) + textSize);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 115) + maxTextSize);
        // getDimension returns pixel values, so the size is applied in COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the width spec, not the final measured width, and truncates the
        // result to an int.
        maxWidth = (int)(MeasureSpec.getSize(widthMeasureSpec)-margin);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs)
    {
        // 先取出默认值
        minTextSize = DeviceInfo.dp2px(context, 8.0F);
        maxTextSize = DeviceInfo.dp2px(context, 14.0F);
        margin = DeviceInfo.dp2px(context, 6.0F);
        if (attrs != null)
        {
            // 取出配置文件设定
            TypedArray ta = context.obtainStyledAttributes(attrs,
                new int[]{2130968847, 2130968848, 2130968849});

            // Indexes match positions in the attribute array above: 2 is the minimum, 1 the
            // maximum, 0 the margin. Each falls back to the default just set when the attribute is
            // missing.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);

            // Returns the TypedArray to its pool; it must not be read after this.
            ta.recycle();
        }
    }

    public AutoSizeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initAttributes(context, attrs);

    }

    public AutoSizeTextView(Context context)
    {
        this(context, null);
        initAttributes(context, null);
    }

    /**
     * 计算字符串宽度，每个字符的宽度向上取整后相加
     *
     * @param paint
     * @param str   字符串
     * @return 字符串的宽度
     */
    public int measureTextWidth(Paint paint, String str)
    {
        int iRet = 0;
        // Null or empty text gives 0. Otherwise widths of 3.2 and 4.1 round up to 4 + 5 = 9.
        if (str != null && str.length() > 0)
        {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);

            for (int j = 0; j < len; j++)
            {
                iRet += (int)Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
