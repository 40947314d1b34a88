package cn.gartenor.ui.maillist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.gartenor.util.AppUtil;

/**
 * 自定义 ListView，触屏时隐藏软键盘
 */

public class MyListView extends ListView {

    /**
     * 显示内容的 Context
     */
    private Context context;

    /**
     * ListView 使用到的 EditText 组件
     */
    private EditText editText;

    /**
     * 构造函数
     *
     * @param context
     */
    public MyListView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 布局文件使用的构造函数
     *
     * @param context
     * @param attrs
     */
    public MyListView(Context context, AttributeSet attrs) {
        // This constructor leaves context null, so the keyboard is hidden only after setEditText
        // has supplied both values.
        super(context, attrs);
    }

    /**
     * 设置参数
     *
     * @param context   显示内容的 Context
     * @param editText  ListView 使用到的 EditText 组件
     */
    public void setEditText(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    /**
     * 触屏事件中隐藏软键盘
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard on every touch once configured. The event still reaches ListView
        // afterwards, so scrolling and clicks work as usual.
        if (this.context != null && this.editText != null) {
            AppUtil.hideSoftInput(this.context, this.editText);
        }
        return super.onTouchEvent(event);
    }

}
