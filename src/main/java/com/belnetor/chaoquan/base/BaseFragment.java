/*
 * An empty Fragment subclass that the app's fragments can extend.
 */
package com.belnetor.chaoquan.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
