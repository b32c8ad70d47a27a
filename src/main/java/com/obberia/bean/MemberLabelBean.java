/*
 * Holds label groups, each with a name, an id and a list of labels. Each label carries an id, a
 * name and a select flag; the flag and name have setters, so a caller can mark picks and rename
 * labels in place, and a group's label list can be replaced.
 */
package com.obberia.bean;

import java.util.List;

public class MemberLabelBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private List<Label> label;
        private String groupname;
        private String groupid;

        public List<Label> getLabel() {
            return label;
        }

        public void setLabel(List<Label> label) {
            this.label = label;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getGroupid() {
            return groupid;
        }
    }

    public static class Label {
        /**
         * False until setSelect is called, so freshly filled labels start unselected unless the
         * filled data says otherwise.
         */
        private boolean select;
        private String labelid;
        private String labelname;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getLabelid() {
            return labelid;
        }

        public String getLabelname() {
            return labelname;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }
    }
}
