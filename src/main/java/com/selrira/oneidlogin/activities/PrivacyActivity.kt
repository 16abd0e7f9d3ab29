/*
 * Shows the privacy policy and terms of use as two swipeable tabs and keeps the user here until
 * they accept. The accept button records acceptance and closes the screen. Any other exit passes
 * through onPause, which logs the user out and closes the screen. The isAccepted flag is what
 * tells these two paths apart.
 */
package com.selrira.oneidlogin.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.fragments.settings.WebContentFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.IApplicationService
import com.selrira.oneidlogin.manager.SelriraManager

import javax.inject.Inject

class PrivacyActivity : InjectableActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: FragmentPagerAdapter

    @Inject lateinit var applicationService: IApplicationService
    @Inject lateinit var selriraManager: SelriraManager
    /**
     * Only the accept button sets this, and it does so before finish(). onPause reads it, so the
     * pause that follows acceptance does not log the user out.
     */
    internal var isAccepted = false

    public override fun injectActivity(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.privacy_activity)

        // Looks for the pager inside the first child of the content root. The !! and the cast
        // throw if the layout lacks that child or that view.
        viewPager = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
                .findViewById<View>(R.id.privacy_activity_viewpager) as ViewPager

        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position 0 is the privacy text and every other position is the terms of use.
                // Each fragment takes its title from getPageTitle, so tab titles and content stay
                // paired.
                return when (position) {
                    0 -> WebContentFragment.newInstance(
                            getPageTitle(position).toString(),
                            getString(R.string.settings_privacy_content), null)
                    else -> WebContentFragment.newInstance(
                            getPageTitle(position).toString(),
                            getString(R.string.settings_termsofuse_content), null)
                }
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> getString(R.string.privacy_activity_privacy_tab)
                    else -> getString(R.string.privacy_activity_termsOfUse_tab)
                }
            }
        }
        viewPager.adapter = pagerAdapter

        val privacyActivityButton = findViewById<Button>(R.id.privacy_activity_button)

        privacyActivityButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                isAccepted = true

                // currentUser!! throws if no user is set, before any result is recorded.
                applicationService.setPrivacyAccepted(applicationService.currentUser!!, true)
                // A click listener already runs on the main thread, so this runnable runs at once.
                // Result code 1 is set only on this accept path.
                runOnUiThread(object:Runnable {
                    override fun run() {
                        setResult(1)
                        finish()
                    }

                })
            }
        })
    }

    // Back navigation is ignored on this screen.
    override fun onBackPressed() {

    }

    /**
     * Switching away or any exit other than the button logs out and closes the screen. The
     * isFinishing check skips a second finish() when the button already called it.
     */
    override fun onPause() {
        super.onPause()
        if (!this.isAccepted) {
            selriraManager.logout()
        }
        if (isFinishing) {
            return
        }
        this.finish()
    }
}
