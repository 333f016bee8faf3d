/*
 * Holds a BaSchedule and a BaInformation side by side as one preorder schedule model; both public
 * fields start null and callers assign them directly.
 */
package net.zenvotro.wincrm.frame.preorder.model;

import net.zenvotro.component.protocol.datamodle.BaSchedule;

/**
 * 实体模型
 * Preorder term 数据预定日程bean对象*/
public class BaScheduleInformation {
    /**
     * Public and null until assigned, so readers must check for null before use.
     */
    public BaSchedule mBaSchedule = null;
    public BaInformation mBaInformation = null;


    /**
     * Plain text holder for id, name, avator, level and star; level and star are stored as
     * strings, and no setter checks its input.
     */
    public static class BaInformation {
        private String baid;
        private String name;
        private String avator;
        private String level;
        private String star;

        public void setBaid(String baid) {
            this.baid = baid;
        }
        public String getBaid() {
            return baid;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
        public void setAvator(String avator) {
            this.avator = avator;
        }
        public String getAvator() {
            return avator;
        }
        public void setLevel(String level) {
            this.level = level;
        }
        public String getLevel() {
            return level;
        }
        public void setStar(String star) {
            this.star = star;
        }
        public String getStar() {
            return star;
        }
    }
}
