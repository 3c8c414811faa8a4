/*
 * Fixed list of proficiencies, each with a numeric id, a display name and a role name, plus a
 * lookup from a stored id back to its constant.
 */
package net.mcreator.cybercraft.cyberware;

public enum CyberwareProficiency {
	UNASSIGNED(0, "Unassigned", ""),
	SOLO(1, "Solo", "Tank"),
	SHINOBI(2, "Shinobi", "Agile"),
	MARKSMAN(3, "Marksman", "Shooter"),
	ENGINEER(4, "Engineer", "Engineer"),
	DOCTOR(5, "Doctor", "Healer"),
	NETRUNNER(6, "Netrunner", "Hacker");

	private final int id;
	private final String displayName;
	private final String roleName;

	private CyberwareProficiency(int id, String displayName, String roleName) {
		this.id = id;
		this.displayName = displayName;
		this.roleName = roleName;
	}

	public int getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * Matches on the id field rather than the ordinal. Any unknown id, such as 7 or -1, falls back
	 * to UNASSIGNED, whose role name is empty.
	 */
	public static CyberwareProficiency fromId(int id) {
		for (CyberwareProficiency proficiency : values()) {
			if (proficiency.id == id) {
				return proficiency;
			}
		}
		return UNASSIGNED;
	}
}
