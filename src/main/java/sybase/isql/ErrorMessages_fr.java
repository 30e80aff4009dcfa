/*
 * Supplies French wording for the program's messages as one fixed table of two-element rows, each
 * pairing a lookup key with its French text. The table is built once as a static array, and
 * getContents hands that same array to whoever asks for it. Keys come in two styles: some are a
 * whole English sentence, such as "Could not execute statement.", and others are short
 * identifiers, such as CouldNotFindFile or OUT_OF_MEMORY. A row is matched only by its exact key
 * string. Braced numbers such as {0} and {1} mark slots in the text that are meant to be filled in
 * when the message is shown.
 */
package sybase.isql;

/**
 * Has no fields or logic beyond the table: it inherits all other behaviour from ErrorMessagesBase
 * and overrides only getContents. A few values are not plain translations. The rows for Continue,
 * Stop and Exit put a leading '&' in the value that the key lacks. Some identifier keys, such as
 * ErrorReadingResultSet or RefetchRequired, carry a long multi-sentence message under a short
 * name. When adding a row, copy the key exactly as the calling code writes it; rewording the
 * French value changes only what is displayed.
 */
public class ErrorMessages_fr extends ErrorMessagesBase
{
    /**
     * Each row must hold exactly two elements, key first and French text second. A string split
     * with + across lines is still one element. For example, "Impossible de charger la classe " +
     * "du gestionnaire de base de données {0}." becomes a single value, and the trailing space in
     * the first piece is what keeps "classe" and "du" apart. Keys must match character for
     * character, including escaped quotes and \n breaks, because any changed character makes a
     * different key. The final modifier fixes only the reference: the rows stay writable, and one
     * array is shared across all instances.
     */
    static final Object[][] _contents = {
        { "Could not read query results.", "Impossible de lire les résultats de la requête." },
        { "Could not execute statement.", "Impossible d'exécuter l'instruction." },
        { "You are not connected to a database.", "Vous n'êtes pas connecté à la base de données." },
        { "Could not load database driver class {0}.", "Impossible de charger la classe " +
          "du gestionnaire de base de données {0}." },
        { "Could not connect to the database.", "Impossible de se connecter à la base de données." },
        { "Could not disconnect from the database.", "Impossible de se déconnecter de la base de données." },
        { "Connection failed. {0}", "Echec de connexion. {0}" },
        { "Could not save query.\n{0}", "Impossible d'enregistrer la requête.\n{0}" },
        { "Could not load query. {0}", "Impossible de charger la requête. {0}" },
        { "Could not insert file.\n{0}", "Impossible d'insérer le fichier.\n{0}" },
        { "Could not load preferences file. {0}", "Impossible de charger le fichier de préférences. {0}" },
        { "Could not save preferences file. {0}", "Impossible d'enregistrer le fichier de préférences. {0}" },
        { "Could not load profiles. {0}", "Impossible de charger les profils. {0}" },
        { "Could not save profiles. {0}", "Impossible d'enregistrer les profils. {0}" },
        { "Could not execute OUTPUT statement because no result set was available.", "Impossible d'exécuter " +
          "l'instruction OUTPUT car aucun jeu de résultats n'est disponible." },
        { "Could not save result set.\n{0}", "Impossible d'enregistrer le jeu de résultats.\n{0}" },
        { "INPUT statement is missing a table name", "Nom de table manquante dans l'instruction INPUT" },
        { "Could not find \"{0}\"", "Impossible de trouver \"{0}\"" },
        { "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file.", "\"{0}\" n'est pas un fichier dBaseII, " +
          "dBaseIII ou FoxPro 2.0." },
        { "The memo file \"{0}\" is missing. If you import from \"{1}\" some data may be lost.\nDo you want to import it anyway?", "Il manque le fichier mémo \"{0}\". Si vous " +
          "importez depuis \"{1}\", certaines données risquent d'être perdues.\n" +
          "Voulez-vous continuer ?" },
        { "Yes", "Oui" },
        { "No", "Non" },
        { "The following file I/O error occured while importing data:\n{0}\n\nDo you want to keep the data that was read?", "L'erreur suivante d'E/S fichier s'est " +
          "produite pendant l'importation des données :\n{0}\n\n" +
          "Voulez-vous conserver les données qui ont été lues ?" },
        { "The following file I/O error occured:\n{0}", "L'erreur suivante d'E/S fichier s'est produite :\n{0}" },
        { "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.", "Impossible d'importer {0}.\nLe fichier a un format non supporté " +
          "ou il est endommagé." },
        { "The table you selected ({0}) does not exist. Create it first, then try importing the data again.", "La table sélectionnée ({0}) n'existe pas. " +
          "Créez-la puis recommencez l'importation." },
        { "Bad INPUT statement. You cannot import data in the given format.", "Instruction INPUT " +
          "incorrecte. Vous ne pouvez pas importer les données dans " +
          "le format spécifié." },
        { "Bad OUTPUT statement. You cannot export data in the given format.", "Instruction OUTPUT " +
          "incorrecte. Vous ne pouvez pas exporter les données dans le format " +
          "spécifié." },
        { "The result set you are exporting contains binary data, " +
          "but the file format you have chosen does not.\n" +
          "Do you want to export the data anyway?", "Le jeu de résultats que vous exportez contient des " +
          "données binaires, mais pas le format de fichier choisi.\n" +
          "Voulez-vous continuer l'exportation ?" },
        { "Could not create/open log file.\n{0}", "Impossible de créer/ouvrir le journal.\n{0}" },
        { "Could not close log file.\n{0}", "Impossible de fermer le journal.\n{0}" },
        { "Could not write to log file.\n{0}\n" +
          "Further errors writing to this file will not be reported.", "Impossible d'écrire dans le journal.\n{0}\n" +
          "Les erreurs suivantes d'écriture dans ce fichier ne seront pas signalées." },
        { "Syntax error in SQL statement.\n{0}", "Erreur de syntaxe dans la instruction SQL.\n{0}" },
        { "ISQL Error", "Erreur ISQL" },
        { "ISQLWarning", "Avertissement ISQL" },
        { "You can continue executing, stop executing, or quit ISQL completely.", "Vous pouvez continuer l'exécution, arrêter l'exécution ou quitter ISQL." },
        { "Continue", "&Continuer" },
        { "Stop", "&Arrêter" },
        { "Exit", "&Quitter" },
        { "Unknown connection \"{0}\".", "Connexion inconnue \"{0}\"." },
        { "There are no unnamed connections.", "Erreur ! Il n'y a pas de connexions non nommées." },
        { "You cannot set a temporary option for another user.", "Vous ne pouvez pas définir une option temporaire pour un autre utilisateur." },
        { "The \"{0}\" option is not supported.", "L'option \"{0}\" n'est pas supportée." },
        { "Could not run command: {0}", "Impossible d'exécuter la commande : {0}" },
        { "The value you gave for \"{0}\" is not valid.", "La valeur attribuée à " +
          "\"{0}\" n'est pas correcte." },
        { "Syntax error", "Erreur de syntaxe" },
        { "Syntax error in included file \"{0}\"", "Erreur de syntaxe dans le fichier inclus \"{0}\"" },
        { "File: \"{0}\" on line {1}, column {2}", "Fichier : \"{0}\" ligne {1}, colonne {2}" },
        { "FileLine", "\"{0}\", ligne {1}" },
        { "Line {0}, column {1}", "Ligne {0}, colonne {1}" },
        { "Could not commit changes before disconnecting.", "Impossible de valider les modifications avant la déconnexion." },
        { "Operation was cancelled", "L'opération a été annulée" },
        { "Could not save host file \"{0}\".\n{1}", "Impossible d'enregistrer le fichier hôte \"{0}\".\n{1}" },
        { "Could not load host file \"{0}\".\n{1}", "Impossible de charger le fichier hôte \"{0}\".\n{1}" },
        { "The CONFIGURE statement is not supported in command line mode.", "L'instruction " +
          "CONFIGURE n'est pas supportée en mode ligne de commande." },
        { "CouldNotFindFile", "Impossible de trouver le fichier \"{0}\"" },
        { "Bad OUTPUT statement. APPEND is not compatible with the selected file format.", "Instruction OUTPUT incorrecte. APPEND n'est pas compatible avec le format de " +
          "fichier sélectionné." },
        { "Bad OUTPUT statement. VERBOSE is not compatible with the selected file format.", "Instructions OUTPUT incorrecte. VERBOSE n'est pas compatible avec " +
          "le format de fichier sélectionné." },
        { "The PARAMETERS statement is allowed in script files only.", "L'instruction PARAMETERS n'est autorisée que dans des fichiers script." },
        { "Could not start database engine", "Impossible de démarrer le moteur de base de données" },
        { "(Error)", "(Erreur)" },
        { "\"{0}\" is not a valid plan type.", "\"{0}\" n'est pas un type de plan correct." },
        { "\"{0}\" is not a valid value for the STATISTICS option.", "\"{0}\" n'est pas une valeur correcte pour l'option STATISTICS." },
        { "\"{0}\" is not a valid value for the TRUNCATION_LENGTH option.", "\"{0}\" n'est pas une valeur correcte pour l'option TRUNCATION_LENGTH." },
        { "OUTPUT_LENGTH must be a non-negative number.", "OUTPUT_LENGTH doit être un nombre non négatif." },
        { "Incomplete escape sequence", "Séquence d'échappement incomplète" },
        { "INPUT statement is missing FROM or PROMPT", "Il manque une clause FROM ou PROMPT dans l'instruction INPUT" },
        { "OUTPUT statement filename is not valid", "Le nom de fichier dans l'instruction OUTPUT est incorrect" },
        { "Error reading file \"{0}\".\n{1}", "Erreur de lecture du fichier \"{0}\".\n{1}" },
        { "Invalid column width: {0}", "Largeur de colonne incorrecte : {0}" },
        { "JavaHelp initialization failed.", "L'initialisation JavaHelp a échoué." },
        { "The Interactive SQL help set ({0}) is missing.", "Le jeu de fichiers d'aide Interactive SQL " +
          "({0}) est manquant." },
        { "The help set file is invalid\n{0}", "Le fichier d'aide est incorrect\n{0}" },
        { "Cannot import \"{0}\". It is not in a recognized format.", "Impossible d'importer " +
          "\"{0}\". Le format n'est pas reconnu." },
        { "Note! Data includes LONG VARCHAR and/or LONG VARBINARY columns.\n" +
          "Note! Data in these columns will be truncated at 64 characters/bytes.", "Les données exportées incluent des colonnes LONG VARCHAR, LONG " +
          "VARBINARY, et/ou JAVA OBJECT.\n" +
          "Une largeur de 32768 octets/caractères sera utilisée pour ces colonnes." },
        { "There is not enough memory to insert the text.", "Mémoire insuffisante pour insérer le texte." },
        { "Error! Could not write statment output to file.\n{0}", "Erreur ! Impossible d'écrire les résultats de l'instruction dans le fichier.\n{0}" },
        { "Unknown file format \"{0}\"", "Format de fichier inconnu \"{0}\"" },
        { "You must give a file name for this file format.", "Vous devez fournir un nom pour ce format de fichier." },
        { "BY NAME is not compatible with the selected file format.", "BY NAME n'est pas compatible avec le " +
          "format de fichier sélectionné." },
        { "Too many parameters supplied to command file \"{0}\"", "Trop de paramètres indiqués pour le fichier " +
          "de commandes \"{0}\"" },
        { "TooManyParametersWithCaller", "Trop de paramètres indiqués pour le fichier de commandes \"{0}\"\n" +
          "appelé depuis {1}" },
        { "Could not load XML plan.\n{0}", "Erreur ! Impossible de charger le plan XML \"{0}\"\n{1}" },
        { "ErrorReadingResultSet", "Une erreur s'est produite lors de la lecture de l'instruction SQL.\nLes résultats affichés risquent d'être incorrects ou incomplets." },
        { "Help is not supported in command line mode.", "L'Aide n'est pas supportée en mode de ligne de commande." },
        { "ImporterMissingMetaData", "Les données n'ont pas pu être importées parce que le support jConnect n'est pas installé sur la base de données." },
        { "NotASelectStatement", "L'éditeur de requête n'a pas pu analyser le texte sélectionné.\nVoulez-vous ouvrir l'éditeur de requête malgré tout ?" },
        { "ErrorFetchingRow", "L'erreur suivante s'est produite lors de la lecture des résultats :\n{0}" },
        { "BadOnErrorCmdLineArgument", "Erreur ! \"{0}\" n'est pas un argument correct pour l'option -ONERROR" },
        { "RefetchRequired", "Les valeurs affichées dans la ligne que vous venez de modifier " +
          "risquent de ne pas correspondre aux valeurs courantes des colonnes " +
          "calculées dans la base de données. Cela est probablement dû au " +
          "fait que la cléprimaire n'était pas incluse dans le jeu de résultats.\n" +
          "Réexécutez la requête pour actualiser l'affichage." },
        { "RefetchRequiredBecauseOfShowMultipleResultSets", "Les valeurs affichées dans la ligne que vous venez de modifier risquent de ne pas correspondre aux valeurs courantes des colonnes calculées dans la base de données. Cela est probablement dû au fait que la cléprimaire n'était pas incluse dans le jeu de résultats ou bien l'option \"Afficher plusieurs jeux de résultats\" n'était pas activée.\nRéexécutez la requête pour actualiser l'affichage." },
        { "INVALID_EXIT_STATEMENT_ARGUMENT", "Erreur ! L'argument d'instruction EXIT n'était pas défini ou était " +
          "incorrect." },
        { "CouldNotUpdateRow", "Erreur! Impossible de mettre la ligne à jour.\n\n" +
          "Cela peut se produire lors de la mise à jour d'une table sans clé primaire ou\n" +
          "avec une clé primaire contenant une colonne dont la représentation textuelle est\n" +
          "moins précise que l'interne (par exemple les colonnes DATE, TIME, TIMESTAMP\n" +
          ").La mise à jour de ces types de colonnes n'est pas supportée." },
        { "CouldNotDeleteRow", "Erreur! Impossible de supprimer la ligne.\n\n" +
          "Cela peut se produire lors de la suppression d'une table sans clé primaire ou\n" +
          "avec une clé primaire contenant une colonne dont la représentation textuelle est\n" +
          "moins précise que l'interne (par exemple les colonnes DATE, TIME, TIMESTAMP\n" +
          ").La suppression de lignes dans ce type de table n'est pas supportée." },
        { "CouldNotSavePlan", "Erreur ! Impossible de récupérer le plan pour cette instruction.\n{0}" },
        { "ColumnIsNotInTable", "Erreur ! Il n'y a pas de colonne \"{0}\" dans la table {1}." },
        { "ConnectionWasClosed", "Erreur ! La connexion à la base de données a été interrompue par le serveur." },
        { "CouldNotSaveHistory", "Erreur ! Une erreur est survenue lors de la mise à jour du fichier historique de commandes.\n{0}" },
        { "CouldNotLoadHistory", "Avertissement ! Une erreur est survenue lors de la lecture du fichier historique de commandes :\n{0}\n" },
        { "HISTORY_FILE_IS_CORRUPT", "Le fichier d'historique des commandes est corrompu." },
        { "CouldNotCreateTable", "Erreur ! Impossible de créer la table.\n{0}" },
        { "ColumnNameTruncatedForExport", "Avertissement ! Le nom de colonne \"{0}\" a été " +
          "tronqué à \"{1}\"en raison des restrictions de format de fichier." },
        { "FileDoesNotExist", "Erreur ! Le fichier \"{0}\" n'existe pas." },
        { "NotAFile", "Erreur ! \"{0}\" n'est pas un fichier." },
        { "LexicalError", "Erreur de syntaxe sur la ligne {0}, dans la colonne {1} : caractère non " +
          "admis \"{2}\" ({3})" },
        { "LexicalErrorNear", "Erreur de syntaxe à la ligne {0}, dans la colonne {1} : caractère " +
          "non admis \"{2}\" ({3}) près de \"{4}\"" },
        { "EncodingNotSupported", "Erreur ! Codage inconnu \"{0}\"" },
        { "EncodingSupportedForASCIIOnly", "Erreur ! L'option CODAGE est valide uniquement pour les fichiers au format ASCII" },
        { "CannotSetOptionPermanently", "Erreur ! Cette option ne peut être définie en permanence." },
        { "SybaseErrorCodeAndSQLState", "Code d'erreur Sybase={0}, SQLState=\"{1}\"" },
        { "SQLCodeAndODBC3State", "SQLCODE={0}, Etat ODBC 3=\"{1}\"" },
        { "NoSQLState", "(aucun)" },
        { "NoCurrentQuery", "Aucune requête en cours." },
        { "NotCompatibleWithOnEngineClause", "Les clauses FOR READ ONLY et WITH TRUNCATE AT CHECKPOINT ne peuvent pas être utilisées lorsque ON ENGINE est spécifié." },
        { "CannotWriteStringUsingEncoding", "Erreur ! Certaines données n'ont pas pu être fournies à l'aide du codage de caractères \"{0}\". Ces " +
          "caractères seront remplacés par '?'." },
        { "CannotWriteStringUsingDefaultEncoding", "Erreur ! Certaines données n'ont pas pu être fournies à l'aide du codage de caractères par défaut. Ces caractères seront remplacés par '?'." },
        { "OnlineHelpIsNotInstalled", "L'aide en ligne n'est pas installée." },
        { "CannotImportIntoJoin", "Impossible d'importer des données à partir du jeu de résultats. Les colonnes doivent être issues de la même table." },
        { "TooManyRowsForFileFormat", "Erreur ! Le jeu de résultats comporte un trop grand nombre de lignes pour être enregistré dans un fichier {0}.\n" +
          "Seules les {1} premières lignes seront enregistrées." },
        { "MISSING_PARAMETERS_STATEMENT", "Erreur ! Le fichier {0} a été exécuté avec des paramètres, mais il ne\ncontient pas d'instruction PARAMETERS." },
        { "OUT_OF_MEMORY", "Mémoire saturée." }
    };

    /**
     * Returns the static table itself rather than a copy. Every call and every instance therefore
     * receive the same array, and a change a caller makes to any row is visible to all later
     * readers. Returning the field costs nothing per call, because the rows are built once, when
     * the class initialises, and never rebuilt here.
     */
    @Override
    public Object[][] getContents()
    {
        // The result is never null. The final field is assigned by its initializer before any
        // instance can exist, and nothing in this class reassigns it afterwards.
        return _contents;
    }
}
