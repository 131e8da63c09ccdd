/*
 * Tracks a weighing step starting at STATE_PERSON, a dataType of -1, and person and
 * person-with-baby weights as LiveData starting at 0.0.
 */
package siau.android.base;

import androidx.lifecycle.MutableLiveData;

public class StartCatchBabyModel {
    public final int STATE_PERSON = 1;
    public final int STATE_PERSON_AND_BABY = 2;
    public int state = STATE_PERSON;
    public int dataType = -1;
    public MutableLiveData<Double> personWeight = new MutableLiveData<>(0.0);
    public MutableLiveData<Double> personAndBabyWeight = new MutableLiveData<>(0.0);
}
