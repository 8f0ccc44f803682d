/* Stand-in for Mojang's MapCodec; the mod only declares its block's codec, which nothing here encodes. */
package com.mojang.serialization;

public class MapCodec<A> { }
