/*
 * A fixed table of option names with their default values, written as strings, and with two access
 * flags and a category each. The entries are grouped by category (database, then ISQL, then
 * replication), and one ISQL-area entry, Percent_as_comment, is tagged as dual. getOptions is the
 * only way out of the class and returns the table itself. Defaults are kept as text even for
 * numeric options, so callers must parse them for themselves.
 */
package sybase.isql;

class OptionInfo
{
	/**
	 * Category codes stored in each entry's type field. They start at 1, so 0 matches no category.
	 */
	public static final int DATABASE_OPTION    = 1;
	public static final int ISQL_OPTION        = 2;
	public static final int REPLICATION_OPTION = 3;
	/**
	 * In the table, only Percent_as_comment uses this category.
	 */
	public static final int DUAL_OPTION        = 4;


	/**
	 * Inside OptionInfo, the simple name Option refers to this nested class rather than the
	 * package-level Option class. Every Option in this file, including the array element type, is
	 * this record.
	 */
	static class Option
	{
		/**
		 * The option name, with the capitalisation shown in the table; matching against it is left
		 * to callers.
		 */
		String name;
		/**
		 * Default value as text, such as "On", "60" or "YYYY-MM-DD". Some entries use the empty
		 * string.
		 */
		String defaultValue;
		/**
		 * Only database entries set this flag; every ISQL, dual and replication entry passes
		 * false.
		 */
		boolean isPublic;
		/**
		 * Usually set together with isPublic, but the table also has entries with only this flag
		 * (for example Login_procedure) and one with only isPublic (Log_max_requests).
		 */
		boolean isDBAOnly;
		/**
		 * Holds one of the category codes above.
		 */
		int type;

		/**
		 * The fields are stored as given, with no checks, so a null name or default would pass
		 * through unchanged.
		 */
		Option(String name, String defaultValue, boolean isPublic,
		       boolean isDBAOnly, int type)
		{
			this.name = name;
			this.defaultValue = defaultValue;
			this.isPublic = isPublic;
			this.isDBAOnly = isDBAOnly;
			this.type = type;
		}
	}

	/**
	 * The array is built once when the class initialises, and the entries are in category order.
	 * Two defaults hold backslashes or quotes: "\\\\" in Java source is two backslash characters,
	 * and "''" is two single quotes. ISQL_command_timing, which MessagesPage reads and writes
	 * through Preferences, defaults to "On" here. New options can go into the matching group, but
	 * category is carried by the type field, not by position.
	 */
	private static Option[] _options =
	{
		new Option("Blocking", "On", false, false, DATABASE_OPTION),
		new Option("Blocking_timeout", "0", false, false, DATABASE_OPTION),
		new Option("Checkpoint_time", "60", true, true, DATABASE_OPTION),
		new Option("Conversion_error", "On", false, false, DATABASE_OPTION),
		new Option("Date_format", "YYYY-MM-DD", false, false, DATABASE_OPTION),
		new Option("Date_order", "YMD", false, false, DATABASE_OPTION),
		new Option("Isolation_level", "0", false, false, DATABASE_OPTION),
		new Option("Lock_rejected_rows", "Off", false, false, DATABASE_OPTION),
		new Option("Login_procedure", "sp_login_environment", false, true, DATABASE_OPTION),
		new Option("On_tsql_error", "Conditional", false, false, DATABASE_OPTION),
		new Option("Precision", "30", false, false, DATABASE_OPTION),
		new Option("Recovery_time", "2", true, true, DATABASE_OPTION),
		new Option("Replicate_all", "Off", false, false, DATABASE_OPTION),
		new Option("Row_counts", "Off", false, false, DATABASE_OPTION),
		new Option("Scale", "6", false, false, DATABASE_OPTION),
		new Option("Thread_count", "0", true, true, DATABASE_OPTION),
		new Option("Thread_stack", "16384", false, false, DATABASE_OPTION),
		new Option("Thread_swaps", "18", false, false, DATABASE_OPTION),
		new Option("Timestamp_format", "YYYY-MM-DD HH:NN:SS.SSS", false, false, DATABASE_OPTION),
		new Option("Time_format", "HH:NN:SS.SSS", false, false, DATABASE_OPTION),
		new Option("Wait_for_commit", "Off", false, false, DATABASE_OPTION),
		new Option("Quoted_identifier", "On", false, false, DATABASE_OPTION),
		new Option("Allow_nulls_by_default", "On", false, false, DATABASE_OPTION),
		new Option("Automatic_timestamp", "Off", false, false, DATABASE_OPTION),
		new Option("Query_plan_on_open", "Off", false, false, DATABASE_OPTION),
		new Option("Cooperative_commits", "On", false, false, DATABASE_OPTION),
		new Option("Cooperative_commit_timeout", "250", false, false, DATABASE_OPTION),
		new Option("Delayed_commits", "Off", false, false, DATABASE_OPTION),
		new Option("Delayed_commit_timeout", "500", false, false, DATABASE_OPTION),
		new Option("Non_keywords", "", false, false, DATABASE_OPTION),
		new Option("SQL_flagger_error_level", "W", false, false, DATABASE_OPTION),
		new Option("SQL_flagger_warning_level", "W", false, false, DATABASE_OPTION),
		new Option("Ansi_blanks", "Off", false, false, DATABASE_OPTION),
		new Option("Ansi_integer_overflow", "Off", false, false, DATABASE_OPTION),
		new Option("String_rtruncation", "Off", false, false, DATABASE_OPTION),
		new Option("Divide_by_zero_error", "On", false, false, DATABASE_OPTION),
		new Option("Ansinull", "On", false, false, DATABASE_OPTION),
		new Option("Ansi_permissions", "On", true, true, DATABASE_OPTION),
		new Option("Close_on_endtrans", "On", false, false, DATABASE_OPTION),
		new Option("Tsql_variables", "Off", false, false, DATABASE_OPTION),
		new Option("RI_Trigger_time", "After", true, true, DATABASE_OPTION),
		new Option("Tsql_hex_constant", "On", false, false, DATABASE_OPTION),
		new Option("Chained", "On", false, false, DATABASE_OPTION),
		new Option("Nearest_century", "50", false, false, DATABASE_OPTION),
		new Option("Fire_triggers", "On", false, true, DATABASE_OPTION),
		new Option("Background_priority", "Off", false, false, DATABASE_OPTION),
		new Option("Login_mode", "Standard", true, true, DATABASE_OPTION),
		new Option("Integrated_server_name", "", true, true, DATABASE_OPTION),
		new Option("Connection_authentication", "", false, false, DATABASE_OPTION),
		new Option("Suppress_TDS_debugging", "Off", false, false, DATABASE_OPTION),
		new Option("Upgrade_database_capability", "", false, false, DATABASE_OPTION),
		new Option("Database_authentication", "", true, true, DATABASE_OPTION),
		new Option("Float_as_double", "Off", false, false, DATABASE_OPTION),
		new Option("Default_timestamp_increment", "1", false, false, DATABASE_OPTION),
		new Option("Escape_character", "On", false, false, DATABASE_OPTION),
		new Option("Prefetch", "Conditional", false, false, DATABASE_OPTION),
		new Option("Java_heap_size", "1000000", false, true, DATABASE_OPTION),
		new Option("Continue_after_raiserror", "On", false, false, DATABASE_OPTION),
		new Option("Cis_option", "0", false, false, DATABASE_OPTION),
		new Option("Cis_rowset_size", "50", false, false, DATABASE_OPTION),
		new Option("Java_namespace_size", "4000000", true, true, DATABASE_OPTION),
		new Option("Java_page_buffer_size", "50", true, true, DATABASE_OPTION),
		new Option("Ansi_close_cursors_on_rollback", "Off", false, false, DATABASE_OPTION),
		new Option("Max_statement_count", "50", false, true, DATABASE_OPTION),
		new Option("Max_cursor_count", "50", false, true, DATABASE_OPTION),
		new Option("Min_password_length", "0", true, true, DATABASE_OPTION),
		new Option("Auditing", "Off", true, true, DATABASE_OPTION),
		new Option("Auditing_options", "4294967295", true, true, DATABASE_OPTION),
		new Option("TDS_Empty_string_is_null", "Off", false, false, DATABASE_OPTION),
		new Option("Optimization_level", "9", false, false, DATABASE_OPTION),
		new Option("Extended_join_syntax", "On", false, false, DATABASE_OPTION),
		new Option("Ansi_update_constraints", "Off", false, false, DATABASE_OPTION),
		new Option("Optimization_goal", "All-rows", false, false, DATABASE_OPTION),
		new Option("Java_input_output", "Off", false, true, DATABASE_OPTION),
		new Option("Truncate_with_auto_commit", "On", true, true, DATABASE_OPTION),
		new Option("Global_database_id", "2147483647", true, true, DATABASE_OPTION),
		new Option("Max_hash_size", "10", true, true, DATABASE_OPTION),
		new Option("Max_work_table_hash_size", "20", false, false, DATABASE_OPTION),
		new Option("Prevent_article_pkey_update", "On", false, false, DATABASE_OPTION),
		new Option("Optimization_logging", "Off", false, false, DATABASE_OPTION),
		new Option("Log_detailed_plans", "On", false, false, DATABASE_OPTION),
		new Option("Log_max_requests", "100", true, false, DATABASE_OPTION),
		new Option("Truncate_date_values", "On", true, true, DATABASE_OPTION),
		new Option("Truncate_timestamp_values", "Off", true, true, DATABASE_OPTION),
		new Option("Return_date_time_as_string", "Off", false, false, DATABASE_OPTION),
		new Option("Return_java_as_string", "Off", false, false, DATABASE_OPTION),
		new Option("First_day_of_week", "7", false, false, DATABASE_OPTION),
		new Option("Preserve_source_format", "On", true, true, DATABASE_OPTION),
		new Option("Time_zone_adjustment", "0", false, false, DATABASE_OPTION),
		new Option("Exclude_operators", "", false, true, DATABASE_OPTION),
		new Option("User_estimates", "Override-magic", false, false, DATABASE_OPTION),
		new Option("Max_plans_cached", "20", false, false, DATABASE_OPTION),
		new Option("Sort_Collation", "Internal", false, false, DATABASE_OPTION),
		new Option("Pinned_cursor_percent_of_cache", "10", true, true, DATABASE_OPTION),
		new Option("On_Charset_conversion_failure", "Ignore", false, false, DATABASE_OPTION),
		new Option("Update_statistics", "On", false, false, DATABASE_OPTION),
		new Option("Collect_statistics_on_dml_updates", "On", false, false, DATABASE_OPTION),
		new Option("Max_recursive_iterations", "100", false, false, DATABASE_OPTION),
		new Option("Optimistic_wait_for_commit", "Off", false, false, DATABASE_OPTION),
		new Option("For_xml_null_treatment", "Omit", false, false, DATABASE_OPTION),
		new Option("Subsume_row_locks", "On", false, false, DATABASE_OPTION),
		new Option("Read_past_deleted", "On", false, false, DATABASE_OPTION),
		new Option("Temp_space_limit_check", "Off", true, true, DATABASE_OPTION),
		new Option("Force_view_creation", "Off", false, true, DATABASE_OPTION),
		new Option("Dedicated_task", "Off", false, true, DATABASE_OPTION),
		new Option("Debug_messages", "Off", false, false, DATABASE_OPTION),
		new Option("Optimization_workload", "Mixed", true, true, DATABASE_OPTION),
		new Option("ODBC_distinguish_char_and_varchar", "Off", false, false, DATABASE_OPTION),
		new Option("Remote_idle_timeout", "15", false, false, DATABASE_OPTION),
		new Option("ODBC_describe_binary_as_varbinary", "Off", false, false, DATABASE_OPTION),
		new Option("Rollback_on_deadlock", "On", false, false, DATABASE_OPTION),
		new Option("Log_deadlocks", "Off", true, true, DATABASE_OPTION),
		new Option("Webservice_namespace_host", "", true, true, DATABASE_OPTION),
		new Option("UUID_has_hyphens", "On", false, false, DATABASE_OPTION),
		new Option("Verify_password_function", "", false, true, DATABASE_OPTION),

		new Option("Auto_commit", "Off", false, false, ISQL_OPTION),
		new Option("Auto_refetch", "On", false, false, ISQL_OPTION),
		new Option("Bell", "On", false, false, ISQL_OPTION),
		new Option("Char_OEM_Translation", "Detect", false, false, ISQL_OPTION),
		new Option("Command_delimiter", ";", false, false, ISQL_OPTION),
		new Option("Commit_on_exit", "On", false, false, ISQL_OPTION),
		new Option("Describe_Java_Format", "Varchar", false, false, ISQL_OPTION),
		new Option("Echo", "On", false, false, ISQL_OPTION),
		new Option("Headings", "On", false, false, ISQL_OPTION),
		new Option("Input_format", "ASCII", false, false, ISQL_OPTION),
		new Option("ISQL_log", "", false, false, ISQL_OPTION),
		new Option("NULLS", "(NULL)", false, false, ISQL_OPTION),
		new Option("On_error", "Prompt", false, false, ISQL_OPTION),
		new Option("Output_format", "ASCII", false, false, ISQL_OPTION),
		new Option("Output_length", "0", false, false, ISQL_OPTION),
		new Option("Output_nulls", "", false, false, ISQL_OPTION),
		new Option("Percent_as_comment", "On", false, false, DUAL_OPTION),
		new Option("Quiet", "Off", false, false, ISQL_OPTION),
		new Option("Screen_format", "Text", false, false, ISQL_OPTION),
		new Option("SQLConnect", "", false, false, ISQL_OPTION),
		new Option("SQLStart", "", false, false, ISQL_OPTION),
		new Option("Statistics", "3", false, false, ISQL_OPTION),
		new Option("Truncation_length", "256", false, false, ISQL_OPTION),
		new Option("ISQL_field_separator", ",", false, false, ISQL_OPTION),
		new Option("ISQL_escape_character", "\\\\", false, false, ISQL_OPTION),
		new Option("ISQL_quote", "''", false, false, ISQL_OPTION),
		new Option("ISQL_plan", "Graphical", false, false, ISQL_OPTION),
		new Option("ISQL_plan_cursor_writability", "On", false, false, ISQL_OPTION),
		new Option("ISQL_plan_cursor_sensitivity", "ASENSITIVE", false, false, ISQL_OPTION),
		new Option("ISQL_command_timing", "On", false, false, ISQL_OPTION),

		new Option("Verify_all_columns", "Off", false, false, REPLICATION_OPTION),
		new Option("Delete_old_logs", "Off", false, false, REPLICATION_OPTION),
		new Option("Qualify_owners", "On", false, false, REPLICATION_OPTION),
		new Option("Quote_all_identifiers", "Off", false, false, REPLICATION_OPTION),
		new Option("Replication_error", "", false, false, REPLICATION_OPTION),
		new Option("Replication_error_piece", "", false, false, REPLICATION_OPTION),
		new Option("Subscribe_by_remote", "On", false, false, REPLICATION_OPTION),
		new Option("Verify_threshold", "1000", false, false, REPLICATION_OPTION),
		new Option("Blob_threshold", "256", false, false, REPLICATION_OPTION),
		new Option("Compression", "6", false, false, REPLICATION_OPTION),
		new Option("External_remote_options", "Off", false, false, REPLICATION_OPTION),
		new Option("Save_remote_passwords", "On", false, false, REPLICATION_OPTION),
		new Option("SR_Date_Format", "yyyy/mm/dd", false, false, REPLICATION_OPTION),
		new Option("SR_Time_Format", "hh:nn:ss.Ssssss", false, false, REPLICATION_OPTION),
		new Option("SR_TimeStamp_Format", "hh:nn:ss.Ssssss yyyy/mm/dd", false, false, REPLICATION_OPTION),
		new Option("Assume_distinct_servers", "Off", false, false, REPLICATION_OPTION),
	};

	/**
	 * Returns the shared array, not a copy, so a caller that replaces an element or edits an
	 * entry's fields changes what every later caller sees.
	 */
	static Option[] getOptions()
	{
		return _options;
	}

}
