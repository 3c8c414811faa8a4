// Stand-in for Minecraft 1.20.1's Resource (not the real game): one resource file, opened through its supplier.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
	private final String sourcePackId;
	private final IoSupplier<InputStream> streamSupplier;

	public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
		this.sourcePackId = sourcePackId;
		this.streamSupplier = streamSupplier;
	}

	public BufferedReader m_215508_() throws IOException { // openAsReader
		return new BufferedReader(new InputStreamReader(this.streamSupplier.get(), StandardCharsets.UTF_8));
	}
}
