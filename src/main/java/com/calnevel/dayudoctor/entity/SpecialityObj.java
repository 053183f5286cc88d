package com.calnevel.dayudoctor.entity;

import com.contrarywind.b.a_2;

/**
 * Picker item with no setter; name is fixed at construction and shown as-is.
 */
public class SpecialityObj implements a_2 {
    private String name;

    public SpecialityObj(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
