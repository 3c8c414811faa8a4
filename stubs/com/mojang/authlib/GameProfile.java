// Stand-in for authlib's GameProfile (not the real game): a player's UUID and name.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/**
 * Unlike authlib's GameProfile, this stub has no property map and no getProperties.
 */
public final class GameProfile {
	private final UUID id;
	private final String name;

	public GameProfile(UUID id, String name) {
		if (id == null && (name == null || name.isBlank()))
			throw new IllegalArgumentException("Name and ID cannot both be blank");
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof GameProfile profile && Objects.equals(profile.id, this.id) && Objects.equals(profile.name, this.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.id, this.name);
	}

	@Override
	public String toString() {
		return "GameProfile[id=" + this.id + ", name=" + this.name + "]";
	}
}
