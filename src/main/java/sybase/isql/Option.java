/*
 * Describes one option: its name, value type, default and current value, plus flags for
 * persistence and automatic saving. The mode argument packs the type into the low four bits and
 * the TRANSIENT and AUTO_SAVE flags into higher bits. For example, INT | AUTO_SAVE = 0x42 gives
 * type 2, autoSave true and persistent true. A new option starts with its value equal to its
 * default and changed false.
 */
package sybase.isql;

class Option
{
	static final int STRING = 0;

	static final int BOOLEAN = 1;

	static final int INT = 2;

	static final int DOUBLE = 3;

	static final int TYPE_MASK = 0x0f;

	static final int AUTO_SAVE = 0x40;

	static final int TRANSIENT = 0x80;

	final String name;

	final int type;

	final Object defaultValue;

	Object value = null;

	boolean changed;

	boolean persistent = true;

	boolean autoSave;

	Option(int mode, String name, Object defaultValue)
	{
		this.name = name;
		// Masking with 0x0f keeps the flag bits out of the type, so 0x83 (DOUBLE | TRANSIENT)
		// still yields type 3.
		this.type = mode & Option.TYPE_MASK;
		this.persistent = ((mode & Option.TRANSIENT) == 0);
		this.autoSave = ((mode & Option.AUTO_SAVE) != 0);
		this.defaultValue = defaultValue;
		this.value = this.defaultValue;
	}

	Option(int mode, String name, int defaultValue)
	{
		this.name = name;
		this.type = mode & Option.TYPE_MASK;
		this.persistent = ((mode & Option.TRANSIENT) == 0);
		this.autoSave = ((mode & Option.AUTO_SAVE) != 0);
		// Int and boolean defaults are boxed, so value and defaultValue always hold objects.
		this.defaultValue = new Integer(defaultValue);
		this.value = this.defaultValue;
	}

	Option(int mode, String name, boolean defaultValue)
	{
		this.name = name;
		this.type = mode & Option.TYPE_MASK;
		this.persistent = ((mode & Option.TRANSIENT) == 0);
		this.autoSave = ((mode & Option.AUTO_SAVE) != 0);
		this.defaultValue = new Boolean(defaultValue);
		this.value = this.defaultValue;
	}

	/**
	 * Copies only the descriptor fields; value is left null and changed false, not set to the
	 * default as the other constructors do.
	 */
	Option(Option opt)
	{
		name = opt.name;
		type = opt.type;
		persistent = opt.persistent;
		autoSave = opt.autoSave;
		defaultValue = opt.defaultValue;
	}

	void setValue(Object value)
	{
		this.value = value;
		// Any call marks the option changed, even when the new value equals the old one.
		changed = true;
	}

}
