/*
 * Shows a two-panel consent dialog whose texts come from keys of a JSON file in assets, styled
 * with bold, colored and clickable spans at fixed character offsets. onCreate first binds views in
 * init, then builds both texts in initSpanStr, then wires the four buttons. The panels share the
 * layout and scroll fields, whose visibility the close button swaps. Clickable ranges open one
 * reused DialogWebFragment through LoadWebPage, which passes it the URL type and the channel read
 * from manifest metadata. Accepting or going back records a flag in shared preferences and moves
 * on to SupportActivity, while the exit button ends the process.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvator.smsy.aligames.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FirstDialogActivity extends FragmentActivity {

    /**
     * Created lazily on the first link tap and reused for every later tap, so its channel and URL
     * type are overwritten each time.
     */
    DialogWebFragment dialogWebFragment;
    TextView tvWeb, tvWeb1;
    /**
     * Styled texts of the first and second panel; they are built once in initSpanStr and handed to
     * tvWeb and tvWeb1.
     */
    SpannableString txt, txt1;
    Button btn_close, btn_access, btn_finish, btn_back;
    LinearLayout layout, layout1; // 用于切换弹窗显示
    ScrollView scrollView, scrollView1; // 滑动控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id in it and the
        // later steps use those fields.
        this.setContentView(R.layout.activity_dialog);
        init();
        initSpanStr();
        //关闭按钮：切换到第二个弹窗
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the first panel's scroll view and layout and shows the second pair, so the
                // two panels never appear together after this tap.
                scrollView1.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);

            }
        });
        //返回按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written with commit, which writes synchronously, so it is stored
                // before SupportActivity starts and this activity finishes.
                SharedPreferences sp = FirstDialogActivity.this.getSharedPreferences("SP_ucf", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("Showed", true);
                edit.commit();
                Intent intent = new Intent(FirstDialogActivity.this, SupportActivity.class);
                FirstDialogActivity.this.startActivity(intent);
                // Finishing removes this dialog from the back stack, so pressing back in
                // SupportActivity does not return here.
                FirstDialogActivity.this.finish();
            }
        });
        //允许按钮
        btn_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the back button: it stores the same flag, opens SupportActivity
                // and finishes.
                SharedPreferences sp = FirstDialogActivity.this.getSharedPreferences("SP_ucf", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("Showed", true);
                edit.commit();
                Intent intent = new Intent(FirstDialogActivity.this, SupportActivity.class);
                FirstDialogActivity.this.startActivity(intent);
                FirstDialogActivity.this.finish();
            }
        });
        //退出APP
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstDialogActivity.this.finish();
                // The process is killed right after finish, so nothing after this line runs.
                System.exit(0);
            }
        });
    }

    public String getLoginChannel(){
        ApplicationInfo appInfo;

            try {
                // GET_META_DATA is needed here, or metaData would not hold the manifest's
                // meta-data entries.
                appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
                appInfo = null;
            }

        // Returns the "loginsdkname" meta-data value, or "yc" when the package lookup threw and
        // appInfo was left null.
        return appInfo != null ? appInfo.metaData.getString("loginsdkname") : "yc";
    }


    private void initSpanStr() {
        String temp_str;
        int start, end;
        temp_str = "permission.json";
        // 第一个弹窗和第二个弹窗的文字
        txt = new SpannableString(getSpannableStringFromAsset(this, temp_str, "secret_value"));
        txt1 = new SpannableString(getSpannableStringFromAsset(this, temp_str, "secret_value_1"));
        // 第一个弹窗,标题部分颜色-------------------------------------------------------------------------------------------
        start = 37;
        end = 50;
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#000000"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,《使用者协议》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_USER");
            }
        };
        // The link range runs from index 50 up to index 59, which is 10 characters. It starts
        // where the bold title range 37 to 50 stops, so the two do not overlap.
        start = 50;
        end = 60;
        txt.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第一个弹窗,《使用者协议》部分颜色-------------------------------------------------------------------------------------------
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,《隐私协议》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_PERMISSION");
            }
        };
        // Index 60 is skipped between this range and the previous one, and index 78 between this
        // one and the next, so those characters stay unstyled.
        start = 61;
        end = 78;
        txt.setSpan(clickableSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第一个弹窗,《隐私协议》部分颜色-------------------------------------------------------------------------------------------
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,《SDK隐私权限声明》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_SDK");
            }
        };
        start = 79;
        end = 93;
        txt.setSpan(clickableSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第一个弹窗,《SDK隐私权限声明》部分颜色-------------------------------------------------------------------------------------------
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span3, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,黑色加粗部分-------------------------------------------------------------------------------------------
        start = 186;
        end = 199;
        ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#000000"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span4, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,红色加粗部分-------------------------------------------------------------------------------------------
        start = 199;
        end = 246;
        ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#FF0909"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span5, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,绿色加粗部分-------------------------------------------------------------------------------------------
        start = 302;
        end = 333;
        ForegroundColorSpan span6 = new ForegroundColorSpan(Color.parseColor("#12FB1B"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span6, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第一个弹窗,结尾部分颜色-------------------------------------------------------------------------------------------
        start = 334;
        end = 347;
        ForegroundColorSpan span7 = new ForegroundColorSpan(Color.parseColor("#FF0909"));
        txt.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setSpan(span7, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The spans are attached before setText, because the text view keeps the spannable given
        // to it.
        tvWeb.setText(txt);
        // Without LinkMovementMethod the ClickableSpans would draw but never get onClick from a
        // tap.
        tvWeb.setMovementMethod(LinkMovementMethod.getInstance());


        //第二个弹窗参数对应
        // 第二个弹窗,《使用者协议》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan5 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_USER");
            }
        };
        // 第二个弹窗,《使用者协议》部分颜色-------------------------------------------------------------------------------------------
        start = 31;
        end = 41;
        txt1.setSpan(clickableSpan5, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span8 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt1.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt1.setSpan(span8, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二个弹窗,《隐私协议》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_PERMISSION");
            }
        };
        start = 42;
        end = 59;
        txt1.setSpan(clickableSpan6, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span9 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt1.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt1.setSpan(span9, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 第二个弹窗,《SDK隐私权限声明》部分点击事件-------------------------------------------------------------------------------------------
        ClickableSpan clickableSpan7 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LoadWebPage("URL_SDK");
            }
        };
        start = 60;
        end = 74;
        txt1.setSpan(clickableSpan7, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span10 = new ForegroundColorSpan(Color.parseColor("#00EBFF"));
        txt1.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt1.setSpan(span10, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvWeb1.setText(txt1);
        // The second panel's links also need their own movement method to get taps.
        tvWeb1.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 从assets中的JSON文件读取指定键的字符串,读取失败或键不存在时返回空串
     */
    public String getSpannableStringFromAsset(Context context, String fileName, String tagName) {
        try {
            AssetManager am = context.getAssets();
            StringBuilder jsonData = new StringBuilder();
            // Both streams are closed automatically when the block exits, including when parsing
            // throws.
            try (InputStream is = am.open(fileName);
                 BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them. JSON still parses, because breaks between tokens are only whitespace.
                    jsonData.append(line);
                }
                JSONObject json = new JSONObject(jsonData.toString());
                if (json.has(tagName)) {
                    // optString gives a value that is not a string as its string form. A missing
                    // key skips this branch and falls through to the empty return.
                    return json.optString(tagName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void LoadWebPage(String urlType){
        if (dialogWebFragment == null) {
            dialogWebFragment = new DialogWebFragment();
        }
        // 设置渠道类型
        dialogWebFragment.channel = getLoginChannel();
        dialogWebFragment.setUrlType(urlType);
        // If the fragment is still attached from an earlier tap, it is removed first, because show
        // would fail on a fragment that is already added.
        if(dialogWebFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().remove(dialogWebFragment).commit();
        }
        // An empty tag is used, so the fragment is found only through the field and not by its
        // tag.
        dialogWebFragment.show(getSupportFragmentManager(), "");
    }

    private void init() {
        // Each lookup returns null if the id is absent from activity_dialog, and later calls on
        // these fields depend on every id being present.
        tvWeb = findViewById(R.id.text_web);
        btn_close = findViewById(R.id.btn_close);
        btn_access = findViewById(R.id.btn_access);
        tvWeb1 = findViewById(R.id.text_web_1);
        btn_finish = findViewById(R.id.btn_finish);
        btn_back = findViewById(R.id.btn_back);
        layout = findViewById(R.id.layout);
        layout1 = findViewById(R.id.layout1);
        scrollView = findViewById(R.id.scroll);
        scrollView1 = findViewById(R.id.scroll1);
    }

}
