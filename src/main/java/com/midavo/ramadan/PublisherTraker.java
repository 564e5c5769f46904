/*
 * Shows a one-line HTML page holding a script-driven tracking request in a WebView that is never
 * added to the screen. After one second it opens LoginActivity and closes itself.
 */
package com.midavo.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

public class PublisherTraker extends Activity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A random number goes into the rnd query parameter, so each launch requests a different
        // URL; the tag is split as scr plus ipt so the HTML parser does not end the outer script
        // early.
        String html = "<html>" +
                "<script type='text/javascript'>" +
                "var ebRand = Math.random()+''; ebRand = ebRand * 1000000;" +
                "//<![CDATA[\n" +
                "document.write('<scr'+'ipt src=";

        html+= '\'';
        html+= "https://bs.serving-sys.com/Serving/ActivityServer.bs?cn=as&amp;ActivityID=ACTIVITY_ID&amp;rnd=' + ebRand + '></scr' + 'ipt>');" + "//]]></script>";

        // The 1x1 image is requested only where scripts do not run, and adds ns=1 to the query.
        html+=
                "<noscript>" +
                "<img width='1' height='1' style='border:0' src='https://bs.serving-sys.com/Serving/ActivityServer.bs?cn=as&amp;ActivityID=ACTIVITY_ID&amp;ns=1'/>" +
                "</noscript><body>App Download Tag</body></html>";

        String mime = "text/html";
        String encoding = "utf-8";
        WebView myWebView = new WebView(this);
        // The tag is written by document.write, so it fires only with JavaScript on.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadDataWithBaseURL(null, html, mime, encoding, null);

        Handler handler = new Handler();


        // After 1000 ms, LoginActivity starts and finish() drops this screen from the back stack.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(PublisherTraker.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);

    }



}
