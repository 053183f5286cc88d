/*
 * Builds a three-level choice tree for the picker library: each AreaObj carries a name and a list
 * of CityBean, and each CityBean carries a name and a list of plain area strings.
 */
package com.calnevel.dayudoctor.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class AreaObj implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The picker shows whatever this returns, so the top level is labelled by name. CityBean does
     * not implement IPickerViewData, so its label comes from its getName.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Static nested class, so it can be created without an enclosing AreaObj.
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
