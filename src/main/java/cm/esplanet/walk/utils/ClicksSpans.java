/*
 * A clickable text span drawn in bold orange with no underline or shadow. Its onClick is empty, so
 * click behaviour must come from a subclass or an anonymous override.
 */
package cm.esplanet.walk.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClicksSpans extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so the colour and style set below replace the default link look.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#F48337"));// 设置可点击文本的颜色
        ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 设置字体
        ds.setUnderlineText(false);// 去掉下划线
        ds.clearShadowLayer();// 清除阴影层
    }
    @Override
    public void onClick(View v) {
    }
}
