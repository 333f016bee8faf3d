/*
 * Plain holder of a contract's id, description, target, rules, progress and counts. Apart from a
 * nested Prize, every value is a string, and each field is marked with JsonColumn.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class HealthContract {

    @JsonColumn
    public String contractid;
    @JsonColumn
    public String contractdescription;
    @JsonColumn
    public String target;
    /**
     * Nested object, whose own fields are declared and annotated in the Prize class below rather
     * than kept as a string.
     */
    @JsonColumn
    public Prize prize;
    /**
     * Percentages and counts stay strings, so callers must parse them before doing arithmetic.
     */
    @JsonColumn
    public String complete_percent;
    @JsonColumn
    public String rule;
    @JsonColumn
    public String contract_icon;
    @JsonColumn
    public String rule_expression;
    @JsonColumn
    public String involve_status;
    @JsonColumn
    public String unit;
    @JsonColumn
    public String health_factor;
    @JsonColumn
    public String slimming_factor;
    @JsonColumn
    public String contract_type;
    @JsonColumn
    public String archivement_compute_expression;
    @JsonColumn
    public String sub_process_count;
    @JsonColumn
    public String rest_count;
    @JsonColumn
    public String involve_count;

    public static class Prize {
        @JsonColumn
        public String prize_id;
        @JsonColumn
        public String prize_photo;
        @JsonColumn
        public String prize_name;


    }


}
