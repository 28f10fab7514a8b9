/*
 * Shows the about screen: the about text is an HTML string resource filled with the installed
 * version name and the formatted last update time, and two buttons open the privacy policy link in
 * a viewer and the developer page through Utils.
 */
package telnotia.sudoku.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telnotia.sudoku.free.R;

import app.model.Utils;
import app.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    public void btnPrivacyPolicyClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privay_policy)));
        startActivity(intent);
    }

    public void btnSeeMoreAppsClicked(View  view){
        // Acts only when the clicked view is the see-more-apps button, so wiring this handler to
        // another view does nothing.
        if(view.getId()== R.id.btn_see_more_apps){
            Utils.openDeveloperPage(this, "TelnoTia");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setHeaderTitle(R.string.title_activity_about);

        // If the package lookup throws, pInfo stays null and both placeholders get empty strings
        // instead of failing.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String version = pInfo==null? "" : pInfo.versionName;
        String lastUpdate = pInfo==null? "" : Utils.formatDateMillis(pInfo.lastUpdateTime);
        TextView txtAbout = (TextView)findViewById(R.id.txtAbout);
        String content = getString(R.string.about, version, lastUpdate);
        txtAbout.setText(Html.fromHtml(content));

        styleViews( R.id.txtAbout
                , R.id.btn_privacy_policy
                , R.id.btn_see_more_apps);

    }


}
