/*
 * Holds one observable Boolean that survives configuration changes of its owner.
 */
package com.meldenia.wuguojie.ui.home;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {

    MutableLiveData<Boolean> liveData = new MutableLiveData<>();

}
