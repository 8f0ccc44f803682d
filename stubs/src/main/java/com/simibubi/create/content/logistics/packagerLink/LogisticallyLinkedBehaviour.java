/* Stand-in for Create's LogisticallyLinkedBehaviour: the kinds of request a packager serves. */
package com.simibubi.create.content.logistics.packagerLink;

public class LogisticallyLinkedBehaviour {
    public enum RequestType { RESTOCK, REDSTONE, PLAYER }
}
