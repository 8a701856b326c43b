/*
 * Read from the first item of a resolveUrl reply, as firstModel().link.
 */
package com.selmenix.data.model;

/** The link that resolveUrl picked for playing. */
public class MiraLinkModel {
    public String link;
}
