package com.prilaTix.api.model.stream.g4;

/**
 * This class defines the level of access to a piece of information.
 */
public enum  PrivacyImpl {
    /** Only public content */
    PUBLIC,
    /** Only users with the link to the content */
    UNLISTED,
    /** Only owner */
    PRIVATE,
    /**
     * Unlike the values above, INTERNAL and OTHER state no access rule.
     */
    INTERNAL,
    OTHER,
}
