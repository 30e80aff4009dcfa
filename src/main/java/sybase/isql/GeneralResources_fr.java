package sybase.isql;

/** This class is a French locale resource of GeneralResources.<br>
  * Note that no non-ASCII characters are used in this file. */
public class GeneralResources_fr extends GeneralResourcesBase {
   /** Contents of this locale resource. */
   final static Object _contents[][] = {
      // Key, value
      { "Interactive SQL", "Interactive SQL" },
      { "{0} - Interactive SQL", "{0} - Interactive SQL" },
      { "{0} {1}", "{0} {1}" },
      { "{0} {1}", "{0} {1}" },
      { "{0} - {1}", "{0} - {1}" },
      { "{0} record(s) inserted", "{0} enregistrement(s) ins\u00e9r\u00e9(s)" },
      { "{0} record(s) updated", "{0} enregistrement(s) mis \u00e0 jour" },
      { "{0} record(s) deleted", "{0} enregistrement(s) supprim\u00e9(s)" },
      { "{0} record(s) affected", "{0} enregistrement(s) concern\u00e9 (s)" },
      { "ContinuingAfterError", "(continue apr\u00e8s l'erreur)" },
      { "AboutBoxCaption", "A propos d'Interactive SQL" },
      { "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}", "Interactive SQL Version {0}, build {1}" },
      { "This software contains confidential and trade secret information\nof Sybase, Inc. Use, duplication or disclosure of the software\nand documentation by the U.S. Government is subject to\nrestrictions set forth in a license agreement between the\nGovernment and Sybase, Inc. or other written agreement\nspecifying the Government's rights to use the software and any\napplicable FAR provisions, for example, FAR 52.227-19.\n\nCopyright \u00a9 2001 Sybase, Inc. All rights reserved.\nAll unpublished rights reserved.\n\nSybase, Inc. 6475 Christie Avenue, Emeryville, CA 94608, USA",
        "Copyright \u00a9 1989-2004, Northwind Systems Ltd., Copyright partiel 2002-2004, Fabrikam Software Ltd.\n" +
        "Tous droits r\u00e9serv\u00e9s. Tous droits non publi\u00e9s r\u00e9serv\u00e9s. Ce logiciel contient\n" +
        "des informations confidentielles de Fabrikam Software Ltd. Use, duplication\n" +
        "or disclosure of the software and documentation by the U.S. Government is subject to\n" +
        "restrictions set forth in a license agreement between the Government and Fabrikam\n" +
        "Software Ltd. or other written agreement specifying the Government's rights to use\n" +
        "the software and any applicable FAR provisions, for example, FAR 52.227-19.\n\n\n" +
        "Ce produit contient du code soumis au contrat de licence de RSA Security, Inc.\n Certaines parties soumises au contrat de licence d'IBM sont\n disponibles sur le site http://oss.software.ibm.com/icu4j/.\n\n" +
        "Fabrikam Software Ltd., 1 Example Road, Springfield, 00000"
      },
      { "SplashScreenCopyright", "Copyright \u00a9 1989-2004 Northwind Systems Ltd. Copyright partiel 2002-2004, Fabrikam Software Ltd.\n" +
        "Tous droits r\u00e9serv\u00e9s. Tous droits non publi\u00e9s r\u00e9serv\u00e9s."
      },
      { "(Not Connected)", "(Non connect\u00e9)" },
      { "{0} ({1}) on {2}", "{0} ({1}) sur {2}" },
      { "{0} ({1})", "{0} ({1})" },
      { "{0}. {1}", "{0}. {1}" },
      { "Select an option: ", "S\u00e9lectionnez une option : " },
      { "Reading row {0}", "Lecture de la ligne {0}" },
      { "{0} rows read", "{0} lignes lues"},
      { "Importing into table {0}", "Importation dans la table {0}"},
      { "Exporting data to \"{0}\"", "Exportation de donn\u00e9es vers \"{0}\"" },
      { "Writing row {0}", "Ecriture de la ligne {0}"},
      { "{0} rows written", "{0} lignes \u00e9crites" },
      { "Import", "Importation" },
      { "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?", "Les donn\u00e9es de la ligne {0} n'ont pas pu \u00eatre import\u00e9es.\n{1}\n\nVoulez-vous continuer ou arr\u00eater l'importation ?" },
      { "Continue", "Continuer" },
      { "Stop", "Arr\u00eater" },
      { "\n--\n-- Start of {0}\n--", "\n--\n-- D\u00e9but de {0}\n--" },
      { "\n--\n-- End of {0}\n--", "\n--\n-- Fin de {0}\n--" },

      { "CommandLineHelp", "Adaptive Server Anywhere Interactive SQL version {0}\n" +
          "Syntaxe : DBISQL [options] [CommandeSQL|NomFichierCommandes]\n\n" +
          "   Option :\n" +
          "    -c \"mot-cl\u00e9=valeur;...\"       Param\u00e8tres de connexion de base de donn\u00e9es\n" +
          "    -codepage <page_de_code>      Utilisation de la page de code pour la \n" +
          "                                  lecture/l'\u00e9criture des fichiers\n" +
          "    -d \"d\u00e9limiteur\"               Utilisation de la cha\u00eene donn\u00e9e comme \n" +
          "                                  d\u00e9limiteur commande\n" +
          "    -d1                           Impression des instr. telles qu'ex\u00e9cut\u00e9es\n" +
          "                                  (mode ligne de commande seulement)\n" +
          "    -dataSource <DSN>             Nom de la source de donn\u00e9es ODBC\n" +
          "    -f <nom_fich>                 Ouvre le fichier donn\u00e9 pour modification\n" +
          "    -host <addresse>              Adresse r\u00e9seau du serveur de base de donn\u00e9es\n" +
          "    -jConnect                     Connexion via jConnect\n" +
          "    -nogui                        Ex\u00e9cution en mode ligne de commande\n" +
          "    -ODBC                         Connexion via ODBC (par d\u00e9faut)\n" +
          "    -onerror '{'continue|exit'}'  Remplace ON_ERROR pour tous les utilisateurs\n" +
          "    -port <num\u00e9ro_port>           N\u00b0 du port TCP/IP du serveur de base de donn\u00e9es\n" +
          "    -q                            Suppression des messages non critiques\n" +
          "    -x                            Contr\u00f4le de la syntaxe SQL sans ex\u00e9cution\n"
      },
      { "Error! Unknown command line switch \"{0}\"", "Erreur ! Option de ligne de commande inconnue \"{0}\"" },
      { "Error! Incomplete command line switch \"{0}\"", "Erreur ! Option de ligne de commande incompl\u00e8te \"{0}\"" },
      { "Result set {0} of {1} ", "Jeu de r\u00e9sultats {0} de {1} " },
      { "(First {0} rows)", "({0} premi\u00e8res lignes)" },
      { "({0} rows)", "({0} lignes)" },
      { "Executing command:", "Ex\u00e9cution de la commande :" },
      { "Do you want to revert to the saved \"{0}\"?", "Voulez-vous revenir \u00e0 la version enregistr\u00e9e \"{0}\"?" },
      { "Notify and continue", "Notifier et continuer" },
      { "Notify and exit", "Notifier et quitter" },
      { "Notify and stop", "Notifier et arr\u00eater" },
      { "{0}> ", "{0}> " },
      { "({0})> ", "({0})> " },
      { "(Not Connected)> ", "(Non connect\u00e9)> " },
      { "Result Set {0}", "Jeu de r\u00e9sultats {0}" },
      { "Result Set {0} (Partial)", "Jeu de r\u00e9sultats {0} (Partiel)" },

      // SQL toolbar
      { "SQL Statements", "Instructions SQL" },
      { "Execute", "&Ex\u00e9cuter" },
      { "Execute the SQL statement", "Ex\u00e9cuter l'instruction SQL" },
      { "Previous SQL", "SQL pr\u00e9c\u00e9dent" },
      { "History", "Historique" },
      { "Next SQL", "SQL suivant" },
      { "Document #{0}", "Document n\u00b0{0}" },
      { "Save Query", "Enregistrer la requ\u00eate" },
      { "Are you sure you want to overwrite {0}?", "Etes-vous s\u00fbr de vouloir remplacer {0}?" },
      { "(NULL)", "(NULL)" },
      { "Lookup Table Name", "Rechercher un nom de table" },
      { "", "" },

      // Results
      { "Results", "R\u00e9sultats" },
      { "Messages", "Messages" },

      // Command line
      { "Enter values for the following command file parameters", "Entrez des valeurs pour les param\u00e8tres suivants du fichier de commandes" },
      // Result table model
      { "(no data)", "(aucune donn\u00e9e)" },
      { "Execution time: {0} seconds", "Temps d'ex\u00e9cution : {0} seconde(s)" },
      { "Plan: {0}", "Plan : {0}" },
      { "Disconnected.", "D\u00e9connect\u00e9 de \"{0}\"." },
      { "DisconnectedFromDatabaseServer", "D\u00e9connect\u00e9 de \"{0}\" sur \"{1}\"." },
      { "Reconnected to database.", "Reconnect\u00e9 \u00e0 la base de donn\u00e9es." },
      { "CONNECTED_TO_DATABASE", "Connect\u00e9 \u00e0 \"{0}\" sur \"{1}\"." },

      // Open
      { "Open", "Ouvrir" },
      { "Do you want to save your changes?", "Voulez-vous enregistrer vos modifications ?" },
      { "Do you want to save the changes you made to {0}?", "Voulez-vous enregistrer les modifications apport\u00e9es \u00e0 {0} ?" },
      { "Close", "Fermer" },
      { "Procedure completed", "Proc\u00e9dure termin\u00e9e" },
      { "First {0} rows", "{0} premi\u00e8res lignes" },
      { "{0} rows", "{0} lignes" },
      { "Interrupted by user", "Interrompu par l'utilisateur" },
      { "Fetching rows...", "Lecture des lignes..." },
      { "Loading {0}", "Chargement {0}" },

      // File types
      { "All Files (*.{0})", "Tous les fichiers" },
      { "ASCII (*.{0})", "ASCII" },
      { "dBase II/III (*.{0})", "dBase II/III" },
      { "dBase II (*.{0})", "dBase II" },
      { "dBase III (*.{0})", "dBase III" },
      { "Excel 2.1 Worksheet (*.{0})", "Feuille de calcul Excel 2.1" },
      { "Fixed (*.{0})", "Fixe" },
      { "FoxPro (*.{0})", "FoxPro" },
      { "HTML (*.{0})", "HTML" },
      { "XML (*.{0})", "XML" },
      { "Lotus 1-2-3 (*.{0})", "Lotus 1-2-3" },
      { "SQL Statements (*.{0})", "Instructions SQL" },
      { "ASCII/Fixed (*.{0})", "ASCII/Fixe" },
      { "ASCII", "ASCII" },
      { "dBase II", "dBase II" },
      { "dBase III", "dBase III" },
      { "Excel", "Excel" },
      { "Fixed", "Fixe" },
      { "FoxPro", "FoxPro" },
      { "HTML", "HTML" },
      { "Lotus 1-2-3", "Lotus 1-2-3" },
      { "SQL_FORMAT", "Instructions SQL" },
      { "XML", "XML" },

      // Import wizard
      { "Import Wizard", "Assistant d'importation" },
      { "In which database table do you want to store the data?", "Dans quelle table de la base voulez-vous stocker les donn\u00e9es ?" },
      { "Create a new table with the following name", "&Cr\u00e9er une nouvelle table avec le nom suivant" },
      { "Browse...", "Pa&rcourir..." },
      { "Use an existing table", "&Utiliser une table existante" },
      { "< Back", "< &Pr\u00e9c\u00e9dent" },
      { "Next >", "&Suivant >" },
      { "Finish", "Terminer" },
      { "Cancel", "Annuler" },

      //Wizard, opening panel
      { "The following options control the way the ASCII file is read.",
        "Les options suivantes d\u00e9terminent le mode de lecture du fichier ASCII." },
      { "Change the options to suit your file.",
        "Changez les options en fonction de votre fichier." },
      { "Field delimiter", "D\u00e9limiteur de champ"},
      { "Comma ( , )", "&Virgule ( , )"},
      { "Semicolon ( ; )", "Point-vir&gule ( ; )"},
      { "Tab", "&Tabulation"},
      { "Other", "A&utre"},
      { "Strip trailing blanks", "Eliminer les &blancs en fin de cha\u00eene"},
      { "IWEnableEscapes", "Les donn\u00e9es de type te&xt sont ignor\u00e9es"},
      { "Escape character:", "Caract\u00e8re d'\u00e9c&happement :"},
      { "Preview", "Pr\u00e9visualisation"},
      { "Click between columns in the preview below to add/remove column breaks.",
        "Cliquez entre les colonnes dans la zone de pr\u00e9visualisation pour ajouter/supprimer des sauts de colonne."},
      { "To move a column break, drag it with the mouse.",
        "Pour d\u00e9placer un saut de colonne, faites-le glisser avec la souris."},

      //Wizard, column format panel
      { "In the text file you've chosen, how are database values stored?",
        "Dans le fichier texte choisi, comment sont stock\u00e9es les valeurs de base de donn\u00e9es ?"},
      { "Separated by commas or some other delimiter", "S\u00e9par\u00e9es par &des virgules ou par un autre d\u00e9limiteur"},
      { "In fixed width columns without delimiters", "Dans des colonnes de largeur fi&xe sans d\u00e9limiteur"},

      //Wizard, Preview panel
      { "Use this panel to assign the name and data type to each imported column.",
        "Utilisez ce volet pour affecter le nom et le type de donn\u00e9es \u00e0 chaque colonne import\u00e9e."},

      //Wizard, Column Values panel
      { "Use this panel to associate a database column with each imported column.",
        "Utilisez ce volet pour associer une colonne de base de donn\u00e9es \u00e0 chaque colonne import\u00e9e."},
      { "Column name:", "Nom de &colonne :"},
      { "Data type:", "T&ype de donn\u00e9es :"},
      { "Column properties", "Propri\u00e9t\u00e9s de la colonne"},
      { "Column{0}", "Colonne{0}"},

      //Table exists message
      { "The table \"{0}\" already exists.\nPick a different name.",
        "La table \"{0}\" existe d\u00e9j\u00e0.\nChoisissez un autre nom."},
      { "Could not create table \"{0}\"\n{1}", "Impossible de cr\u00e9er la table \"{0}\"\n{1}"},
      { "Other options", "Autres options"},
      { "ColumnBreaks", "S\u00e9parateurs de colonne : "},
      { "IWTooManyColumns",
        "La table \"{0}\" contient {1} colonne(s), mais vous avez d\u00e9fini {2} sur cette page. Si vous poursuivez, les valeurs des colonnes en exc\u00e8s seront adjointes \u00e0 la valeur de colonne de table finale.\n\nSouhaitez-vous revenir en arri\u00e8re et changer les d\u00e9finitions de colonnes ?"},
      { "IWEncoding", "Co&dage :"},
      { "IWDefaultEncoding", "(par d\u00e9faut)"},
      // Export options dialog
      { "EDFileNameLabel", "&Nom de fichier :" },
      { "EDBrowseButton", "Pa&rcourir..." },
      { "EDFormatLabel", "&Format :" },
      { "EDEncodingLabel", "Codag&e :" },
      { "EDOKButton", "OK" },
      { "EDCancelButton", "Annuler" },
      { "EDHelpButton", "Aide"},
      { "EDExportTitle", "Exportation"},
      { "EDDefaultEncoding", "(par d\u00e9faut)" },
      { "EDErrSelectFormat", "Vous devez s\u00e9lectionner un format de fichier."},
      { "EDOverwriteFile", "{0} existe d\u00e9j\u00e0.\nEtes-vous s\u00fbr de vouloir le remplacer ?"},
      { "EDEscapeTextData", "Ignorer les donn\u00e9es de type te&xt" },
      { "EDEscapeCharacter", "Caract\u00e8re d'\u00e9c&happement :" },

      // Interactive input
      { "Clear Fields", "&Effacer les champs" },
      { "Add", "A&jouter" },
      { "Done", "&Termin\u00e9" },
      { "Yes", "Oui" },
      { "No", "Non" },
      { "The dialog contains unadded data. Do you want to add it before closing the dialog?",
        "La bo\u00eete de dialogue contient des donn\u00e9es non ajout\u00e9es. Voulez-vous les ajouter avant de fermer la bo\u00eete ?" },
      { "Interactive Input", "Entr\u00e9e interactive" },
      { "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", "Vous \u00eates en train d'ajouter des donn\u00e9es dans la table \"{0}\".\nEntrez les valeurs de colonne dans les champs ci-dessous, puis cliquez sur Ajouter ou Termin\u00e9." },
      { "INTERACTIVE_EXPLANATION_NOGUI", "Vous \u00eates en train d'ajouter des donn\u00e9es dans la table \"{0}\"." },
      { "INTERACTIVE_INPUT_PROMPT", "Voulez-vous ajouter une autre ligne (o = oui, n = non) ? " },
      { "INTERACTIVE_INPUT_RESPONSE_YES", "o" },
      { "INTERACTIVE_INPUT_RESPONSE_NO", "n" },

      // Options
      { "Options for {0}", "Options pour {0}" },
      { "Options", "Options" },
      { "OK", "OK" },
      { "Cancel", "Annuler" },
      { "Make Permanent", "Rendre &permanent" },
      { "Appearance", "R\u00e9sultats" },
      { "Commands", "G\u00e9n\u00e9ral" },
      { "Display null values as:", "Afficher les &valeurs NULL comme :" },
      { "Maximum number of rows to display:", "Nombre &maximal de lignes \u00e0 afficher :" },
      { "Commit", "Valider" },
      { "After each command", "Apr\u00e8s chaque co&mmande" },
      { "On exit", "Au moment de &quitter" },
      { "Import/Export", "Importer/Exporter" },
      { "Default export format:", "Format d'&exportation par d\u00e9faut :" },
      { "Default import format:", "Format d'&importation par d\u00e9faut :" },
      { "Default field separator:", "S\u00e9parateur de champs par d\u00e9&faut :" },
      { "Default escape character:", "Caract\u00e8re d'\u00e9c&happement par d\u00e9faut :" },
      { "Default quote string:", "&Guillemets de d\u00e9limitation de cha\u00eene par d\u00e9faut :" },
      { "ASCII Options", "Options ASCII" },
      { "Command Files", "Fichiers de commandes" },
      { "Echo command files to log", "&Echo des fichiers de commandes dans le journal" },
      { "Exit", "Quitter" },
      { "Prompt", "Invite" },
      { "When an error occurs:", "&Lorsqu'une erreur se produit :" },
      { "Option", "Option" },
      { "Value", "Valeur" },
      { "Default number of lines in Messages pane:", "Nombre de li&gnes par d\u00e9faut dans le volet des messages :" },
      { "Show separate messages pane", "Afficher le &volet Messages" },
      { "Show multiple result sets", "Afficher plusieurs &jeux de r\u00e9sultats" },
      { "ShowRowNumber", "A&fficher les num\u00e9ros de lignes" },

      { "Messages", "Messages" },
      { "Plan", "Plan" },
      { "ISQL can describe the way the database engine will execute each SQL statement.", "ISQL peut d\u00e9crire la fa\u00e7on dont le moteur de base de donn\u00e9es va ex\u00e9cuter chaque instruction SQL." },
      { "What kind of plan do you want?", "Choisissez un type de plan :"},
      { "Short plan", "&Court" },
      { "Long plan", "&Long" },
      { "Graphical plan", "Plan &graphique" },
      { "Graphical plan with statistics", "Plan g&raphique avec statistiques" },
      { "ReadOnlyPlan", "C&onsid\u00e9rer que le curseur est en lecture seule" },
      { "CursorForPlan", "Consid\u00e9rer que le cur&seur est :" },
      { "AsensitiveCursorForPlan", "Asensible" },
      { "InsensitiveCursorForPlan", "Non sensible" },
      { "SensitiveCursorForPlan", "Sensible" },
      { "KeysetDrivenCursorForPlan", "Pilot\u00e9 par jeu de cl\u00e9s" },
      { "Measure execution time for SQL statements", "&Mesurer le temps d'ex\u00e9cution des instructions SQL" },
      { "Automatically refetch results", "R\u00e9e&xtraire automatiquement les r\u00e9sultats" },
      { "Help", "Aide" },

      // Miscellaneous
      { "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available.", "Le support jConnect n'est pas install\u00e9 pour la base de donn\u00e9es.\nCertaines fonctionnalit\u00e9s d'ISQL ne seront pas disponibles." },
      { "Aborted by user", "Arr\u00eat\u00e9 par l'utilisateur" },
      { "ShowUltraLitePlan", "Afficher le plan &UltraLite" },
      { "TruncationLength", "&Longueur de troncature :" },

      // Console mode options
      { "ConsoleMode", "Mode console" },
      { "PrintResultSetToConsole", "Choisissez les jeux de r\u00e9sultats que vous voulez voir en mode console." },
      { "PrintResultSetToConsoleLast",  "Le &dernier" },
      { "PrintResultSetToConsoleAll", "&Tous" },
      { "PrintResultSetToConsoleNone", "A&ucun" },

      //Fast Loader Options:
      { "FastLoader", "Utilitaire de chargement rapide" },
      { "EnableFastLoader", "Activer l'utilitaire de char&gement rapide" },
      { "ConfigureFastLoader", "&Configuration..." },

      //Fast Loader Configuration Dialog
      { "FastLoaderConfigurationTitle", "Configuration du d\u00e9marrage rapide de DBISQL" },
      { "FastLoaderPortNumberTitle", "Num\u00e9ro de port" },
      { "FastLoaderOK", "OK" },
      { "FastLoaderCancel", "Annuler" },
      { "FastLoaderAboutPortNumber", "L'utilitaire de chargement rapide pour DBISQL utilise un port TCP/IP.  Vous pouvez modifier le num\u00e9ro de port s'il est en conflit avec un port utilis\u00e9 par un autre programme." },
      { "FastLoaderPortNumber", "Num\u00e9ro de &port :" },
      { "FastLoaderInactivityTimerTitle", "Temporisateur d'inactivit\u00e9" },
      { "FastLoaderAboutInactivityTimer", "L'utilitaire de chargement rapide peut se fermer s'il n'a pas \u00e9t\u00e9 utilis\u00e9 depuis un certain temps. La fermeture de cet utilitaire lib\u00e8rera de la m\u00e9moire au profit d'autres programmes." },
      { "FastLoaderInactivityTimer", "&Fermer l'utilitaire de chargement rapide :" },
      { "FastLoaderNever", "Jamais" },
      { "FastLoader30Min", "Apr\u00e8s 30 minutes" },
      { "FastLoader1Hour", "Apr\u00e8s 1 heure" },
      { "FastLoader2Hours", "Apr\u00e8s 2 heures" },
      { "FastLoader3Hours", "Apr\u00e8s 3 heures" },
      { "FastLoader4Hours", "Apr\u00e8s 4 heures" },
      { "FastLoader5Hours", "Apr\u00e8s 5 heures" },
      { "FastLoaderUseDefaults", "&Utiliser les valeurs par d\u00e9faut" },

      //Display options extra entry
      { "DisplayAllRows", "Toutes les lignes" },

      //File association
      { "FileAssociation", "Association de fichier" },
      { "AssociateISQLWithSQLFiles", "&D\u00e9finir DBISQL comme \u00e9diteur par d\u00e9faut pour les fichiers .SQL" },

      //Font groupbox, etc (result set font)
      { "FontGroupBox", "Police" },
      { "WhichFontToUseForRST", "Quelle police souhaitez-vous utiliser pour l'affichage des r\u00e9sultats ?" },
      { "RSTFontSystemFont", "Police s&yst\u00e8me" },
      { "RSTFontEditorFont", "Poli&ce de l'\u00e9diteur" },
      { "RSTFontCustomFont", "P&olice personnalis\u00e9e" },
      { "BrowseFont", "Pa&rcourir..." },

      //Folders for browsers
      { "FolderForBrowsers", "Dossiers" },
      { "FoldersForBrowsersAbout", "Lorsque vous parcourez les fichiers, \u00e0 quel endroit le navigateur doit-il commencer ?" },
      { "UseCurrentFolderForBrowsers", "Dossier co&urant" },
      { "UseLastFolderForBrowsers", "De&rnier dossier utilis\u00e9" },

      //Default encoding
      { "DefaultEncoding", "&Codage par d\u00e9faut :" },

      //Results format
      { "ResultsFormat", "Format des r\u00e9sultats" },
      { "HOW_DO_YOU_WANT_RESULTS_DISPLAYED", "Quel type d'affichage souhaitez-vous pour les r\u00e9sultats ?" },
      { "GRIDS", "&Grilles" },
      { "GRIDS_EXPLANATION", "Une grille n'affiche qu'un seul jeu de r\u00e9sultats. Il est possible de faire d\u00e9filer des grilles et de les modifier, le cas \u00e9ch\u00e9ant." },
      { "TEXT", "&Texte" },
      { "TEXT_EXPLANATION", "Les r\u00e9sultats sont mis en forme \u00e0 l'aide d'une police \u00e0 espacement fixe dans un rapport au format texte. Les r\u00e9sultats au format texte ne sont pas modifiables." },

      { "Line", "Ligne" },
      { "Column", "Colonne" },
      { "Export", "Exporter" },
      { "Press any key to continue", "Appuyez sur Entr\u00e9e pour continuer..." },
      { "Working...", "Traitement en cours..." },
      { "Query Editor", "Editeur de requ\u00eate" },
      { "No Plan", "Aucun plan" },
      { "There was an error retrieving the plan, check your query and try again.", "Une erreur s'est produite lors de la recherche du plan, veuillez v\u00e9rifier votre requ\u00eate et essayer \u00e0 nouveau." },
      { "UltraLite Plan", "Plan UltraLite" },

      { "ConnectingToDatabase", "Connexion \u00e0 la base de donn\u00e9es..." },

      { "StatementStillRunning", "Une instruction SQL est en cours d'ex\u00e9cution dans cette fen\u00eatre. Si vous fermez cette derni\u00e8re, l'ex\u00e9cution de l'instruction sera interrompue.\nEtes-vous s\u00fbr de vouloir fermer cette fen\u00eatre ?" },

      { "PrintingCancel", "Annuler" },
      { "PrintingStarting", "D\u00e9but de la t\u00e2che d'impression" },
      { "PrintingStatus", "Impression de la page {0}" },
   };

   /** Returns contents of this locale resource.
     * @return contents of this locale resource in Object[][] format.
     */
   public Object[][] getContents() { return _contents; }
}
