/*
 * Parses one enumeration line into content, an optional responsible party in angle brackets, and a
 * key/description pair split at the first colon or, failing that, the first dash. Everything but
 * type is fixed in the constructor.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.StructuredType;

import org.apache.commons.lang3.StringUtils;

public class StructuredEnumeration {

    @Expose
    private final String key;
    @Expose
    private final String description;
    @Expose
    private final String content;
    @Expose
    private final String specification;
    @Expose
    private final String responsible;
    @Expose
    private final String debris;
    @Expose
    private StructuredType type;

    /**
     * content must be non-null. The colon/dash split reads the raw argument, so "R1: Approve plan
     * <PM>" gives content "R1: Approve plan", responsible "PM", key "R1" and description "Approve
     * plan <PM>". A colon wins over a dash: "A-1: Draft" gives key "A-1".
     */
    public StructuredEnumeration(String content, String specification, String debris) {
        super();
        if (content.contains("<")) {
            this.content = StringUtils.substringBefore(content, "<").trim();
            // If no ">" follows, everything after the first "<" is taken.
            this.responsible = StringUtils.substringBefore(StringUtils.substringAfter(content, "<"), ">").trim();
        } else {
            this.content = content;
            this.responsible = null;
        }

        this.specification = specification;
        this.debris = debris;

        if (content.contains(":")) {
            key = StringUtils.substringBefore(content, ":").trim();
            description = StringUtils.substringAfter(content, ":").trim();
        } else if (content.contains("-")) {
            key = StringUtils.substringBefore(content, "-").trim();
            description = StringUtils.substringAfter(content, "-").trim();
        } else {
            key = null;
            description = null;
        }

    }

    public void setType(StructuredType type) {

        this.type = type;

    }

    public String getKey() {
        return key;
    }

    /**
     * normalizeSpace trims and collapses whitespace runs into one space, so "a  \n b" becomes "a
     * b".
     */
    public String getNormalizedContent() {
        return StringUtils.normalizeSpace(content).trim();
    }

    public String getContent() {
        return content;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDebris() {
        return debris;
    }

    public StructuredType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getResponsible() {
        return responsible;
    }

}
