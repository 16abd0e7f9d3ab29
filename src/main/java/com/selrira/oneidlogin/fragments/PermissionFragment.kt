package com.selrira.oneidlogin.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selrira.oneidlogin.R

/**
 * This Fragment shows one page of the permission flow with an image, a headline and an HTML subline.
 */
class PermissionFragment : Fragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = layoutInflater.inflate(R.layout.permission_phonestate_fragment, container, false)
		// Every argument is read with !!, so this fragment must be built through newInstance.
		// Without arguments, creating the view throws a NullPointerException.
		view.findViewById<ImageView>(R.id.permission_phonestate_page_one_image).setImageResource(this.arguments!!.getInt(imageResKey))
		view.findViewById<TextView>(R.id.permission_phonestate_page_one_headline).text = this.arguments!!.getString(headlineKey)

		// FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices fall back to the one-argument
		// fromHtml.
		val htmlSubString: Spanned =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				Html.fromHtml(this.arguments!!.getString(sublineKey), Html.FROM_HTML_MODE_COMPACT)
			else
				Html.fromHtml(this.arguments!!.getString(sublineKey))

		view.findViewById<TextView>(R.id.permission_phonestate_page_one_subline).text = htmlSubString
		return view
	}

	companion object {

		/**
		 * These keys are shared by newInstance and onCreateView, so renaming one silently breaks
		 * the lookup of the matching value.
		 */
		private var imageResKey = "imageResId"
		private var headlineKey = "headlineText"
		private var sublineKey = "sublineText"

		/**
		 * Creator for this particular Fragment.
		 *
		 * @param imageResId the ID of the header image of the permission fragment
		 * @param headlineText the headline text which has to be shown for the fragment
		 * @param sublineText the HTML text explaining why the permission is needed
		 *
		 * @return an instance of this particular [PermissionFragment]
		 */
		fun newInstance(
				imageResId: Int,
				headlineText: String,
				sublineText: String
		): PermissionFragment {
			// Values are passed through the arguments Bundle, so they survive the fragment being
			// recreated by the system.
			val permissionFragment = PermissionFragment()
			val args = Bundle()
			args.putInt(imageResKey, imageResId)
			args.putString(headlineKey, headlineText)
			args.putSerializable(sublineKey, sublineText)
			permissionFragment.arguments = args
			return permissionFragment
		}
	}

}
