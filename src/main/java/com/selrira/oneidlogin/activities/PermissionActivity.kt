/*
 * Shows a two-page explanation pager before asking for the phone state permission, and closes
 * itself once that permission is held. Page 0 shows a continue button that moves to page 1, where
 * the accept button starts the permission request. A page-change listener keeps the dot indicators
 * and the buttons in step with the current page. The isCheckingPermission flag is set while a
 * request or its warning dialog is pending; it blocks new requests and the reset to page 0 in
 * onResume.
 */
package com.selrira.oneidlogin.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.application.Application
import com.selrira.oneidlogin.fragments.PermissionFragment
import com.selrira.oneidlogin.util.MessageDialogHelper

class PermissionActivity : BaseActivity() {
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var viewPager: ViewPager
    private lateinit var indicatorContainer: LinearLayout
    private lateinit var acceptButton: TextView
    private lateinit var continueButton: RelativeLayout

    /**
     * Stays true from the moment a request is sent until a granted result arrives, the warning
     * dialog's callback runs, or a result with another request code arrives.
     */
    private var isCheckingPermission = false

    /** The page the dots show; reverseTransition flips a dot, so the dots move only when this changes. */
    private var indicatorPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.permission_activity)

        //initialize views
        viewPager = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById(R.id.permission_viewpager)!!
        // Each view is looked up below the first child of the content frame; the !! throws at once
        // if the layout lacks the id.
        indicatorContainer = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById(R.id.permission_pager_indicator)!!
        acceptButton = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById(R.id.permission_accept_button)!!
        continueButton = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById(R.id.permission_next_button)!!

        //add clicklisteners
        acceptButton.setOnClickListener { checkForPhoneStatePermission() }
        // This only moves to page 1; the permission itself is requested by the accept button shown
        // there.
        continueButton.setOnClickListener{ viewPager.setCurrentItem(1, true)}

        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                // Any position other than 0 builds the second page; getCount limits positions to 0
                // and 1.
                return if (position == 0) {
                    val title = applicationContext.getString(R.string.permission_phonestate_page_one_headline)
                    val subline = applicationContext.getString(R.string.permission_phonestate_page_one_subline)
                    PermissionFragment.newInstance(R.drawable.ic_phonestate_page_one, title, subline)
                }else{
                    val title = applicationContext.getString(R.string.permission_phonestate_page_two_headline)
                    val subline = applicationContext.getString(R.string.permission_phonestate_page_two_subline)
                    PermissionFragment.newInstance(R.drawable.ic_phonestate_page_two, title, subline)
                }
            }

            override fun getCount(): Int {
                return 2
            }
        }

        //extend the fade duration of the scroll bars
        viewPager.setScrollBarFadeDuration(viewPager.scrollBarFadeDuration*3)

        //add dots
        for (position in 0..pagerAdapter.count -1){
            // Inflated without attaching, then added by addView below; tapping the dot pages to
            // its position.
            val dot = layoutInflater.inflate(R.layout.viewpager_indicator, indicatorContainer, false)
            dot.setOnClickListener{ viewPager.setCurrentItem(position, true) }
            val indicator = (dot as RelativeLayout).getChildAt(0)
            val transition = indicator.background as TransitionDrawable
            transition.startTransition(100)
            indicatorContainer.addView(dot)
        }

        //add listener
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs for every page change, including the reset to page 0 from onResume and
            // onBackPressed.
            override fun onPageSelected(pos: Int) {
                updateIndicators(pos)
                updateButtons(pos)
            }
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
        })

        //add adapter
        viewPager.adapter = pagerAdapter

        Application.currentActivity = this
    }

    override fun onResume(){
        super.onResume()
        // The permission dialog can pause and resume the activity, so while a request is pending
        // the pager stays on the page where accept was tapped.
        if (isCheckingPermission) return
        // Moving to page 0 fires onPageSelected, which does both updates. Already on page 0 no
        // page change fires, so they run directly here; the initial indicatorPosition of -1 lets
        // the first update through.
        if (viewPager.currentItem != 0) {
            viewPager.setCurrentItem(0, true)
        } else {
            updateButtons(viewPager.currentItem)
            updateIndicators(viewPager.currentItem)
        }
    }

    /**
     * aktualisiert die Indicatoren der Fragments
     * @param position Aktuelle Position
     */
    private fun updateIndicators(position: Int){
        if (position == indicatorPosition) return
        indicatorPosition = position
        for (currentPosition in 0..pagerAdapter.count -1){
            val dot = indicatorContainer.getChildAt(currentPosition) as RelativeLayout
            val indicator = dot.getChildAt(0)
            val transition = indicator.background as TransitionDrawable
            if (currentPosition == position){
                transition.reverseTransition(200)
            }else {
                transition.startTransition(200)
            }
        }
    }

    /**
     * aktualisiert die Buttons des Views
     * @param position Position des aktuellen Fragments
     */
    private fun updateButtons(position: Int){
        // Exactly one button is visible, continue on page 0 and accept on page 1; INVISIBLE keeps
        // their space in the layout.
        acceptButton.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
        continueButton.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Back never leaves the activity and only returns to page 0, so the finish calls on a granted
     * permission are the only way this code closes it.
     */
    override fun onBackPressed() { viewPager.setCurrentItem(0, true) }

    /**
     * Zugriff auf den Telefonstatus anfordern
     */
    private fun checkForPhoneStatePermission(): Boolean {
        if (isCheckingPermission) return false

        // If the permission is already granted, the activity finishes and returns true; otherwise
        // the flag is set before the request so that a second tap is ignored.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            isCheckingPermission = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), PHONE_STATE_PERMISSION_TOKEN)
            // The flag is already true here, so this call returns false from its first check
            // without further effect.
            checkForPhoneStatePermission()
        } else {
            finish()
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result is read, since a single permission was requested; an empty
            // result array counts as a denial.
            PHONE_STATE_PERMISSION_TOKEN -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isCheckingPermission = false
                finish()
            } else {
                val title = getString(R.string.permission_phoneState_title)
                val text = getString(R.string.permission_phoneState_message)
                // The flag is cleared only in this callback, so accept stays blocked until the
                // callback runs.
                MessageDialogHelper.showWarnDialog(title, text) { isCheckingPermission = false
                }
            }
            else -> isCheckingPermission = false
        }
    }
}
