/*
 * Runs the launch screen: it shows an optional splash image, then either a consent dialog built
 * from two bundled HTML text assets or the game activity. onCreate loads both texts, and once the
 * splash timer fires it calls delayLaunch. delayLaunch reads the stored consent flag and either
 * calls showUserAgreement or startGame. The dialog's agree button stores the flag and calls
 * startGame. Its decline button calls exitApp. The flag lives in private SharedPreferences, so
 * consent given once skips the dialog on later launches.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class LaunchActivity extends Activity {

    private String userAgreement;
    private String policy;

    /**
     * True while the privacy policy is the text on display; each press of the switch button flips
     * it.
     */
    private boolean isUser = true;
    private int status = -1;

    private FrameLayout mFrameLayout;

    private static final String SP_NAME = "SharedPreferences";
    private static final String SP_PROTOCOL_KEY = "user_consent_status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);

        // initAssets returns null when an asset cannot be opened, and delayLaunch then skips the
        // dialog.
        userAgreement = initAssets("user_agreement.txt");
        policy = initAssets("privacy_policy.txt");

        mFrameLayout = findViewById(R.id.mFrameLayout);
        mFrameLayout.setVisibility(View.GONE);

        // Tries the white-background splash drawable first and falls back to the black one;
        // getIdentifier returns 0 when a drawable is absent.
        int rsId = getResources().getIdentifier("@drawable/unity_static_splash", null, getPackageName());
        int bgColor = Color.WHITE;
        if(rsId == 0){
            rsId = getResources().getIdentifier("@drawable/unity_static_splash_black", null, getPackageName());
            bgColor = Color.BLACK;
        }
        if(rsId == 0){
            // With no splash drawable, the consent check runs at once with no delay.
            delayLaunch();
        }else{
            final FrameLayout splashFrameLayout = findViewById(R.id.mSplash);
            splashFrameLayout.setBackgroundColor(bgColor);
            ImageView splashImg = findViewById(R.id.mSplashImg);
            splashImg.setImageResource(rsId);
            Handler handler = new Handler();
            int delayTime = 2000;
            // After 2000 ms the splash is hidden and the consent check runs on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashFrameLayout.setVisibility(View.INVISIBLE);
                    delayLaunch();
                }
            }, delayTime);
        }
    }

    private void delayLaunch(){
        SharedPreferences spt = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        // The default of -1 means no choice has been stored; the agree button writes 1.
        status = spt.getInt(SP_PROTOCOL_KEY, -1);
        // The dialog is shown only if consent is unrecorded and both texts loaded; for example, a
        // missing privacy_policy.txt leaves policy null, and the game starts without asking.
        if(status == -1 && userAgreement != null && policy != null){
            showUserAgreement();
        }else{
            startGame();
        }
    }

    private void startGame(){
        Intent intent = new Intent(this, SXPluginActivity.class);
        startActivity(intent);
        // Finishing here removes this activity, so going back from the game does not return to the
        // launch screen.
        finish();
    }

    /**
     * Adds a ClickableSpan over the same range and with the same flags as the given URLSpan, so a
     * tap opens the link's URL in an ACTION_VIEW intent. The new span draws the link without an
     * underline, and the URLSpan stays in the text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            public void onClick(View view) {
                Uri uri = Uri.parse(urlSpan.getURL());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void showUserAgreement(){

        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes 90% of the screen width and 80% of its height; a 1080x1920 display
        // gives 972x1536 pixels.
        int dlgWidth = dm.widthPixels * 9 / 10;
        int dlgHeight = dm.heightPixels * 4 / 5;

        mFrameLayout.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(dlgWidth, dlgHeight);
        mFrameLayout.setLayoutParams(lp);
        lp.gravity = Gravity.CENTER;
        mFrameLayout.setBackground(getResources().getDrawable(R.drawable.dialog_privacy_bg));

        final ScrollView scrollView = findViewById(R.id.mScrollView);
        scrollView.setVerticalScrollBarEnabled(false);
        final TextView title = findViewById(R.id.mTitle);
        final TextView text = findViewById(R.id.mText);
        text.setTextColor(Color.rgb(80, 80, 80));

        // Appending <br> makes each parsed text end with a line break before its links are
        // wrapped.
        final Spanned privacyPolicy = Html.fromHtml(policy + "<br>");
        final Spanned user = Html.fromHtml(userAgreement + "<br>");
        SpannableStringBuilder builderPolicy = new SpannableStringBuilder(privacyPolicy);
        SpannableStringBuilder builderUser = new SpannableStringBuilder(user);
        URLSpan[] policyUrls = builderPolicy.getSpans(0, privacyPolicy.length(), URLSpan.class);
        URLSpan[] userUrls = builderUser.getSpans(0, user.length(), URLSpan.class);
        for (int i = 0; i < policyUrls.length; i++) {
            setLinkClickable(builderPolicy, policyUrls[i]);
        }
        for (int i = 0; i < userUrls.length; i++) {
            setLinkClickable(builderUser, userUrls[i]);
        }
        // LinkMovementMethod is what passes taps on the TextView to the clickable spans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(builderPolicy);
        title.setText("隐私政策");

        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText("不同意");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        final Button btnChange = findViewById(R.id.btnUser);
        btnChange.setText("用户协议");
        // Switches between the two texts, scrolling back to the top first. The first press sets
        // isUser to false, shows the user agreement and relabels the button with the privacy
        // policy title.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                isUser = !isUser;
                if(isUser){
                    btnChange.setText("用户协议");
                    text.setText(builderPolicy);
                    title.setText("隐私政策");
                }else{
                    btnChange.setText("隐私政策");
                    text.setText(builderUser);
                    title.setText("用户协议");
                }
            }
        });
        Button btnOK = findViewById(R.id.btnOK);
        btnOK.setText("同意");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spt = getSharedPreferences(SP_NAME, MODE_PRIVATE);
                SharedPreferences.Editor edit = spt.edit();
                edit.putInt(SP_PROTOCOL_KEY, 1);
                // commit writes the flag synchronously, so it is saved before this activity
                // finishes in startGame.
                edit.commit();
                startGame();
            }
        });
    }

    /**
     * Reads an asset as UTF-8 text; it returns null if opening or closing the asset throws, after
     * printing the stack trace.
     */
    public String initAssets(String file) {
        InputStream inputStream = null;
        String text = null;
        try {
            inputStream = getAssets().open(file);
            text = getString(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Joins the stream's lines with a newline after each one, so the result ends in a newline
     * unless it is empty, and CRLF endings become LF. A read error stops the loop, and the text
     * read so far is returned.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Sends the user to the home screen, finishes this activity and then ends the process with
     * System.exit.
     */
    public void exitApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
