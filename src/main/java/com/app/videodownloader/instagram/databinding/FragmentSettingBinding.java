/*
 * Binding for fragment_setting: ten clickable RelativeLayout rows and one LinearLayout ad
 * container, each found by id once in the constructor and kept in a final field. A field stays
 * null if its id is missing from the inflated layout.
 */
package com.app.videodownloader.instagram.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.videodownloader.instagram.R;

public class FragmentSettingBinding extends PlainBinding {

    public final RelativeLayout relHowTo;
    public final RelativeLayout relDemoVideo;
    public final RelativeLayout relShare;
    public final RelativeLayout relRateApp;
    public final RelativeLayout relMoreApps;
    public final RelativeLayout relPrivacyPolicy;
    public final RelativeLayout relMailSuggestion;
    public final RelativeLayout relAboutUs;
    public final RelativeLayout relAppNotWorking;
    public final RelativeLayout relChooseLanguage;
    /**
     * The banner container, a LinearLayout, unlike the rows above.
     */
    public final LinearLayout frag3AdView;

    public FragmentSettingBinding(Object component, View root) {
        super(component, root);
        relHowTo = root.findViewById(R.id.rel_how_to);
        relDemoVideo = root.findViewById(R.id.rel_demo_video);
        relShare = root.findViewById(R.id.rel_share);
        relRateApp = root.findViewById(R.id.rel_rate_app);
        relMoreApps = root.findViewById(R.id.rel_more_apps);
        relPrivacyPolicy = root.findViewById(R.id.rel_privacy_policy);
        relMailSuggestion = root.findViewById(R.id.rel_mail_suggestion);
        relAboutUs = root.findViewById(R.id.rel_about_us);
        relAppNotWorking = root.findViewById(R.id.rel_app_not_working);
        relChooseLanguage = root.findViewById(R.id.rel_choose_language);
        frag3AdView = root.findViewById(R.id.frag3_ad_view);
        // Tags the root with this binding after every lookup is done.
        setRootTag(root);
    }
}
