/*
 * Shows a consent dialog that cannot be cancelled, with body text linking to two agreement
 * screens, and reports the user's choice through a two-method callback. The constructor prepares
 * an empty AlertDialog. showDiglog shows it, swaps in the inflated layout, sizes the window, wires
 * the two buttons and fills the text from getClickableSpan. getClickableSpan reads the content
 * field when its spans draw, so it must run after showDiglog has looked that view up.
 * agreementDialogDismissListener can be called to make dismissals of the dialog finish a given
 * activity.
 */
package com.valmelio.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelio.app.R;

public class MyAgreementDialog {

    private boolean isSelected = false;
    private SpannableStringBuilder ssb;
    private Context context;
    /**
     * Created once in the constructor and reused, so each showDiglog call shows this same instance
     * again.
     */
    public AlertDialog dialog;
    private LayoutInflater inflaterDl;

    /**
     * Assigned by showDiglog; the link spans read its resources each time they draw, so it must be
     * set before the text is shown.
     */
    private TextView content;
    private TextView cancel_btn;
    private TextView continue_btn;

    /**
     * Only builds the dialog; nothing is inflated or shown until showDiglog.
     */
    public MyAgreementDialog(Context mcontext) {
        this.context = mcontext;
        inflaterDl = LayoutInflater.from(context);
        dialog = new AlertDialog.Builder(context).create();
    }

    /**
     * 弹出框
     *
     * @param title      标题
     * @param dialogBtn 按钮逻辑接口
     */
    public void showDiglog(final String title, final agreementDialogBtn dialogBtn) {
        //弹窗
        LinearLayout layout = (LinearLayout) inflaterDl.inflate(R.layout.agreement_dialog, null);
        // An AlertDialog installs its own content when it is shown, so the custom layout is set
        // after show() to replace that content.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        //自定义
        Window window = dialog.getWindow();
        // The window is 80% of screen width and 60% of screen height, truncated to whole pixels;
        // on a 1080 by 1920 screen that is 864 by 1152.
        window.setLayout((int) (getScreenWidht(context) * 0.8), (int) (getScreenHeight(context) * 0.6));

        // Back presses and outside taps do not close it, so only the two buttons dismiss it.
        dialog.setCancelable(false);

        content = (TextView) layout.findViewById(R.id.content);
        cancel_btn = (TextView) layout.findViewById(R.id.cancel_btn);
        continue_btn = (TextView) layout.findViewById(R.id.continue_btn);


        //不同意
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the callback, so a listener set through
                // agreementDialogDismissListener also reacts to this button.
                dialog.dismiss();
                dialogBtn.btnCancel();
            }
        });

        //同意
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the refuse button, dismissal comes first, so a registered dismiss
                // listener fires for agreement too.
                dialog.dismiss();
                dialogBtn.btnOK();
            }
        });

        content.setText(R.string.yszc);
        content.setText(getClickableSpan());
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it the
        // links do not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        //链接高亮颜色设置
        content.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

    }

    //点击关闭程序
    public void agreementDialogDismissListener(final Activity activity) {
        // Replaces any earlier dismiss listener and reacts to every dismissal, whichever button
        // caused it, by finishing the given activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    /**
     * 获取屏幕宽
     */
    public int getScreenWidht(Context context) {
        // Raw pixel width from the context's display metrics, used for the 80% sizing above.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高
     */
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds the body text from five pieces and marks two ranges as clickable, coloured links. The
     * ranges are fixed end-exclusive offsets of six characters each. They are not computed from
     * where spanString1 or spanString2 sit, so any edit to the pieces requires recounting them.
     */
    private SpannableString getClickableSpan() {
        String s1 = "      请您务必审慎阅读、充分理解“";
        String spanString1 = "服务协议";
        String s2 = "”和“";
        String spanString2 = "隐私政策";
        String s3 = "”各条款，包括但不限于：为了更好的向您提供服务，我们需要收集您的设备标识、操作日志等信息用于分析、优化应用性能。\n  您可阅读《服务协议》和《隐私政策》了解详细信息。如果您同意，请点击下面按钮开始接受我们的服务。";

        SpannableString spanableInfo = new SpannableString(s1 + spanString1 + s2 + spanString2 + s3);

        //设置点击事件（《服务协议》）
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each link opens its own screen, with the link name passed as the "title" extra.
                Intent intent = new Intent(context, XyActivity.class);
                intent.putExtra("title", "服务协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Runs every time the span is drawn; the default link state is applied first, and
                // then underline and colour are overridden.
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
                // 设置文字颜色
                ds.setColor(content.getResources().getColor(R.color.color_activity_blue_bg));
            }
        }, 94, 100, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A separate colour span on the same range colours the text independently of how the
        // clickable span draws.
        spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_activity_blue_bg)), 94, 100, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置点击事件（《隐私政策》）
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, YsActivity.class);
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
                // 设置文字颜色
                ds.setColor(content.getResources().getColor(R.color.color_activity_blue_bg));
            }
        }, 101, 107, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_activity_blue_bg)), 101, 107, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Implemented by the caller. btnCancel follows the refuse button and btnOK follows the agree
     * button, each called after dismiss().
     */
    public interface agreementDialogBtn {
        void btnCancel();

        void btnOK();
    }
}
