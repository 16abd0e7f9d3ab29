package com.selrira.oneidlogin.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.activities.MainActivity
import com.selrira.oneidlogin.enum_.SettingsEntry
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ISettingsFragment

import java.io.Serializable

/**
 * This class is responsible for the creation of the settings fragment
 */
class SettingsFragment: BaseFragment(), ISettingsFragment {

    private lateinit var fragmentTitle: String

    companion object {

        /**
         * Fabric method to create a new fragment instance
         *
         * @param settingsStructure The settings structure of this settings fragment
         * @param fragmentTitle The title of this fragment
         */
        fun newInstance(settingsStructure: SettingsStructure, fragmentTitle: String): SettingsFragment {
            val f = SettingsFragment()
            val args = Bundle()
            args.putSerializable("settingsStructure", settingsStructure)
            args.putString("fragmentTitle", fragmentTitle)
            f.arguments = args
            return f
        }
    }

    /**
     * Returns the title of this fragment
     *
     * @return The fragment title
     */
    override fun getFragmentTitle(): String = fragmentTitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.settings_fragment, container, false)

        val mListView = root.findViewById<ListView>(R.id.settings_listview)!!

        // Both arguments are set only by newInstance; a fragment created any other way throws
        // here.
        val settingsStructure = arguments!!.getSerializable("settingsStructure") as SettingsStructure
        // Set here rather than in newInstance, so getFragmentTitle must not be called before the
        // view is created.
        fragmentTitle = arguments!!.getString("fragmentTitle")!!

        mListView.adapter = SettingsListViewAdapter(context!!, settingsStructure.list)
        mListView.onItemClickListener = object: AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the same list the adapter shows, so the clicked row maps to
                // its own settings entry.
                mainActivity!!.showSettingsFragment(settingsStructure.list[position].settingsEntry)
            }
        }

        return root
    }

    override fun injectFragment(component: AppComponent) {}

    /**
     * List element for a settings list.
     *
     * @param title The title of this list element
     * @param icon The icon of this list element
     * @param isCategory Is this list element a category
     * @param settingsEntry The settings entry of this list element
     */
    class SettingsListViewItem(val title: String, val icon: Int? = null, val isCategory: Boolean, val settingsEntry: SettingsEntry): Serializable

    /**
     * Structure of a settings list
     *
     * @param list The list elements
     */
    class SettingsStructure(val list: List<SettingsListViewItem>): Serializable

    /**
     * Adapter for the settings list
     *
     * @param context The context in which this adapter will be used
     * @param objects All list elements
     */
    private class SettingsListViewAdapter(context: Context, objects: List<SettingsListViewItem>): ArrayAdapter<SettingsListViewItem>(context, -1, objects) {

        /**
         * Maps each item to its first position so ids stay tied to the item, not to where it is
         * shown. Items use identity equality, so two items with the same fields still get separate
         * ids.
         */
        private val items = HashMap<SettingsListViewItem, Int>()

        init {
            for (i in 0 until objects.size) {
                items[objects[i]] = i
            }
        }

        /**
         * Valid only while the list keeps the items it was built with; an item added later has no
         * entry and getItemId throws.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getItemId(position: Int): Long {
            val item = getItem(position)
            // Both lookups throw if the item is not in the map built in init.
            return items[item!!]!!.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val currentItem = getItem(position)!!

            // Category rows and plain rows use different layouts, so convertView is not reused and
            // each row is inflated fresh.
            var layoutResource = R.layout.settings_simple_item
            if (currentItem.isCategory) {
                layoutResource = R.layout.settings_category_item
            }

            val v = LayoutInflater.from(context).inflate(layoutResource, parent, false)
            if (currentItem.isCategory) {
                val titleTV = v.findViewById<TextView>(R.id.settings_category_title)
                titleTV.text = currentItem.title

                // The icon is optional; without it the image view keeps whatever the layout sets.
                if (currentItem.icon != null) {
                    v.findViewById<ImageView>(R.id.settings_category_icon).setImageResource(currentItem.icon)
                }
            } else {
                v.findViewById<TextView>(R.id.settings_item_title).text = currentItem.title
            }

            return v
        }
    }
}
