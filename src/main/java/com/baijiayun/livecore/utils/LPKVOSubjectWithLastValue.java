/*
 * Extends the subject so every set, notifying or not, first saves the value being replaced;
 * getLastParameter returns it and is null until the first set.
 */
package com.baijiayun.livecore.utils;

public class LPKVOSubjectWithLastValue<T> extends LPKVOSubject<T> {
    private T last;

    public LPKVOSubjectWithLastValue() {
    }

    public LPKVOSubjectWithLastValue(T paramter) {
        super(paramter);
        last = null;
    }

    @Override
    public void setParameter(T parameter) {
        last = this.parameter;
        this.parameter = parameter;
        notifyParameterChanged();
    }

    @Override
    public void setParameterWithoutNotify(T parameter) {
        last = this.parameter;
        this.parameter = parameter;
    }

    public T getLastParameter(){
        return last;
    }

}
