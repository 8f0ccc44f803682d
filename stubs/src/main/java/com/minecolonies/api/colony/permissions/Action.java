/* Stand-in for MineColonies' colony actions that need a right. */
package com.minecolonies.api.colony.permissions;

public enum Action { MANAGE_HUTS }
