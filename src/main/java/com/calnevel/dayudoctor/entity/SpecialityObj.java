/*
 * Wraps a single name for the picker library. The only way to set it is the constructor, since
 * there is no setter.
 */
package com.calnevel.dayudoctor.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class SpecialityObj implements IPickerViewData {
    private String name;

    public SpecialityObj(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
