package dlux.com.evos.ui.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import dlux.com.evos.R;

/** 
 * Класс-декоратор. 
 * 
 * Добавляет отступы слева и справа.<br>
 * При вызове метода {@link #setOrientation(int)} для аргумента orientation
 * следует задать одну из констант {@link #VERTICAL_LIST}, {@link #HORIZONTAL_LIST}.<br>
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Only these two values pass setOrientation, including the call made from the constructor.
     */
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    
    public int orientation;
    public final NinePatchDrawable divider;
    
    public DividerItemDecoration(final Context context, int orientation)
    {
        // The cast requires the resource to be a nine-patch drawable. Any other drawable type
        // throws ClassCastException here.
        divider = (NinePatchDrawable) context.getResources()
            .getDrawable(R.drawable.list_divider_ether_orders);
        
        // An invalid orientation therefore fails at construction, not on the first draw.
        setOrientation(orientation);
    }
    
    /**
     * Отрисовка в случае горизонтальной ориентации.
     */
    public void drawHorizontal(final Canvas c, final RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            
            // The divider starts past the child's right edge and right margin, plus the rounded
            // ViewCompat.getTranslationX(child) value. Its width is the drawable's intrinsic height. It spans the
            // parent's height inside its top and bottom padding.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicHeight();
            
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
    
    /**
     * Отрисовка в случае вертикальной ориентации.
     */
    public void drawVertical(final Canvas c, final RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            
            // Example: child bottom 200, bottom margin 4, rounded ViewCompat.getTranslationY(child) 0 and intrinsic
            // height 2 give a divider from 204 to 206. It spans the parent's padded width.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();
            
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
    
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
    {
        // Adds 5 pixels on the left and right of every item in both orientations. No space is
        // reserved after an item for the divider.
        outRect.left += 5;
        outRect.right += 5;
    }
    
    @Override
    public void onDraw(final Canvas c, final RecyclerView parent)
    {
        // Any value other than VERTICAL_LIST draws horizontal dividers. setOrientation keeps the
        // field to the two constants, but the field is public and can also be written directly.
        if (orientation == VERTICAL_LIST)
        {
            drawVertical(c, parent);
            
        } else
        {
            drawHorizontal(c, parent);
        }
    }
    
    /**
     * Задаёт ориетацию списка.
     * 
     * @throws IllegalArgumentException orientation не равен 
     * {@link #VERTICAL_LIST} или {@link #HORIZONTAL_LIST}.
     * 
     */
    public void setOrientation(int orientation)
    {
        if ((orientation != HORIZONTAL_LIST) && (orientation != VERTICAL_LIST))
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
