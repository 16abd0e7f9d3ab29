/*
 * Tells the data binding runtime which binding class to build for each of nine layouts.
 * getDataBinder turns an R.layout id into a local number 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view's tag names that same layout, and constructs the matching binding.
 * getLayoutId goes the other way, from a tag string to a layout id. convertBrIdToString names BR
 * ids from InnerBrLookup, and collectDependencies adds the base adapters mapper. The two layout
 * tables and the tag strings in the switch must list the same layouts.
 */
package com.selrira.oneidlogin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selrira.oneidlogin.databinding.ActivationFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.ChangePinFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.LoginFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.MainActivityBindingImpl;
import com.selrira.oneidlogin.databinding.MainFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.SettingsAnalyticsFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.SettingsFingerprintFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.SettingsSelriraProtocolFragmentBindingImpl;
import com.selrira.oneidlogin.databinding.TransactionFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout outside this table.
   */
  private static final int LAYOUT_ACTIVATIONFRAGMENT = 1;

  private static final int LAYOUT_CHANGEPINFRAGMENT = 2;

  private static final int LAYOUT_LOGINFRAGMENT = 3;

  private static final int LAYOUT_MAINACTIVITY = 4;

  private static final int LAYOUT_MAINFRAGMENT = 5;

  private static final int LAYOUT_SETTINGSANALYTICSFRAGMENT = 6;

  private static final int LAYOUT_SETTINGSFINGERPRINTFRAGMENT = 7;

  private static final int LAYOUT_SETTINGSSELRIRAPROTOCOLFRAGMENT = 8;

  private static final int LAYOUT_TRANSACTIONFRAGMENT = 9;

  /**
   * Holds one entry per layout, from R.layout id to local number.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activation_fragment, LAYOUT_ACTIVATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_pin_fragment, LAYOUT_CHANGEPINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_fragment, LAYOUT_LOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_analytics_fragment, LAYOUT_SETTINGSANALYTICSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fingerprint_fragment, LAYOUT_SETTINGSFINGERPRINTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_selrira_protocol_fragment, LAYOUT_SETTINGSSELRIRAPROTOCOLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_fragment, LAYOUT_TRANSACTIONFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.login_fragment gives 3, while a layout not in the table gives 0 and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root view without a tag is an error here rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVATIONFRAGMENT: {
          // The tag must equal this string exactly; any other tag on an activation_fragment view
          // throws, with the received value in the message. The other eight cases follow the same
          // pattern.
          if ("layout/activation_fragment_0".equals(tag)) {
            return new ActivationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPINFRAGMENT: {
          if ("layout/change_pin_fragment_0".equals(tag)) {
            return new ChangePinFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_pin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if ("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENT: {
          if ("layout/main_fragment_0".equals(tag)) {
            return new MainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSANALYTICSFRAGMENT: {
          if ("layout/settings_analytics_fragment_0".equals(tag)) {
            return new SettingsAnalyticsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_analytics_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFINGERPRINTFRAGMENT: {
          if ("layout/settings_fingerprint_fragment_0".equals(tag)) {
            return new SettingsFingerprintFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fingerprint_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSELRIRAPROTOCOLFRAGMENT: {
          if ("layout/settings_selrira_protocol_fragment_0".equals(tag)) {
            return new SettingsSelriraProtocolFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_selrira_protocol_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONFRAGMENT: {
          if ("layout/transaction_fragment_0".equals(tag)) {
            return new TransactionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since every case in the switch returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. For a known layout only the first
    // view's tag is checked for null, and no case builds a binding here, so the result is null
    // whenever nothing is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors the numbering in BR, ids 0 to 27. The capacity of 29 only sets the starting size of
   * the array and does not limit entries. The table is filled when this nested class is first
   * used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "securityPinRepeation");
      sKeys.put(2, "isAnalyticsEnabled");
      sKeys.put(3, "isTransactionAccepted");
      sKeys.put(4, "closeSettingsIconVisibility");
      sKeys.put(5, "activationButtonIsEnabled");
      sKeys.put(6, "observer");
      sKeys.put(7, "isTransactionDenied");
      sKeys.put(8, "securityPin");
      sKeys.put(9, "loginButtonIsEnabled");
      sKeys.put(10, "newSecurityPin");
      sKeys.put(11, "newSecurityPinRepeation");
      sKeys.put(12, "changeButtonIsEnabled");
      sKeys.put(13, "selectedUserPosition");
      sKeys.put(14, "securityPinIsValid");
      sKeys.put(15, "activatedUsers");
      sKeys.put(16, "activationNumberIsValid");
      sKeys.put(17, "infoText");
      sKeys.put(18, "countdownText");
      sKeys.put(19, "useFingerprint");
      sKeys.put(20, "settingsIconVisibility");
      sKeys.put(21, "selectedUser");
      sKeys.put(22, "userId");
      sKeys.put(23, "currentSecurityPin");
      sKeys.put(24, "activationNumber");
      sKeys.put(25, "isFingerprintAvailable");
      sKeys.put(26, "isTransactionFinished");
      sKeys.put(27, "isSelriraProtocolEnabled");
    }
  }

  /**
   * Reverses the tag checks in getDataBinder: each key is the same tag string getDataBinder
   * accepts for a layout, mapped back to that layout's R.layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activation_fragment_0", R.layout.activation_fragment);
      sKeys.put("layout/change_pin_fragment_0", R.layout.change_pin_fragment);
      sKeys.put("layout/login_fragment_0", R.layout.login_fragment);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/main_fragment_0", R.layout.main_fragment);
      sKeys.put("layout/settings_analytics_fragment_0", R.layout.settings_analytics_fragment);
      sKeys.put("layout/settings_fingerprint_fragment_0", R.layout.settings_fingerprint_fragment);
      sKeys.put("layout/settings_selrira_protocol_fragment_0", R.layout.settings_selrira_protocol_fragment);
      sKeys.put("layout/transaction_fragment_0", R.layout.transaction_fragment);
    }
  }
}
