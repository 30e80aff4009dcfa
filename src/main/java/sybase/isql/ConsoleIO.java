/*
 * Implements the IO interface for a text console: messages, prompts, data-entry forms, progress
 * lines and tables go to standard output or standard error, and answers are read one character at
 * a time from the shared reader Console._inBufReader. The quiet option in isql.options suppresses
 * most output, though messages of type 2 still reach standard error, where multi-line text is
 * reformatted by indent. Option prompts and data forms read from the same reader, so whatever one
 * leaves unread on a line is seen by the next read. Progress lines are redrawn in place with
 * carriage returns, and the widest one, measured in columns by getStringLengthInEms, is remembered
 * so a later call can blank it.
 */
package sybase.isql;

import com.sybase.util.EmbeddedMnemonic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import javax.swing.JComponent;

class ConsoleIO
      implements IO
{

      /**
       * Widest progress message, in columns, printed since showProgress was last called with null;
       * that call prints this many spaces and resets it to zero.
       */
      private int _longestStatusMessage;

      ConsoleIO()
      {
      }

      /**
       * The exception is not printed; only the message reaches the console, through the overload
       * below.
       */
      public void writeln(Exception exception, String message, int type)
      {
              writeln(message, type);
      }

      public void writeln(String message, int type)
      {
              // In quiet mode only types 2 and 3 are printed. Type 2 goes to standard error,
              // indented and followed by beep; every other type goes unchanged to standard output.
              if(!isql.options.quiet || type == 2 || type == 3)
            {
                      if(type != 2)
                {
                              System.out.println(message);
                } else
                {
                              System.err.println(indent(message));
                              beep();
                }
            }
      }

      /**
       * Rebuilds the text line by line, dropping blank lines and indenting every kept line after
       * the first by two spaces; e.g. "a\n\nb\nc" becomes "a\n  b\n  c".
       */
      private String indent(String text)
      {
              StringBuffer result = null;
              BufferedReader reader = new BufferedReader(new StringReader(text));
              // i counts the lines kept so far, so only the first kept line stays flush left.
              for(int i = 0; true; )
            {
                String line;
                try
                {
                              line = reader.readLine();
                }
                      catch(IOException ioexception)
                {
                              break;
                }
                      if(line == null)
                {
                              break;
                }
                      // Blank lines are skipped before any separator is appended, so the result
                      // never holds an empty line.
                      if(line.length() == 0)
                {
                              continue;
                }
                      if(result == null)
                {
                              result = new StringBuffer();
                } else
                {
                              result.append("\n");
                }
                      // every non-empty line after the first is indented
                      if(i != 0)
                {
                              result.append("  ");
                }
                      i++;
                      result.append(line);
            }

            try
            {
                      reader.close();
            }
              catch(IOException ioexception1) { }
              // When no non-empty line was found, as for an empty string or one made only of line
              // breaks, the input is returned as given.
              if(result != null)
            {
                      return result.toString();
            } else
            {
                      return text;
            }
      }

      /**
       * The focus option, accessory component and check-box text have no console form and are
       * ignored, so this prompt behaves exactly like promptForOption.
       */
      public int promptForOptionWithAccessory(int type, String title, String message, String options[], int defaultOption, int defaultFocusOption, JComponent accessory, String checkBoxText)
      {
              return promptForOption(type, title, message, options, defaultOption);
      }

      /**
       * Returns the zero-based index of the option the user picks, or defaultOption whenever no
       * choice is read: in quiet mode, for type 1, with fewer than two options, at end of input or
       * on a read error.
       */
      public int promptForOption(int type, String title, String message, String options[], int defaultOption)
      {
              int choice = defaultOption;
              // In quiet mode nothing is read; a type 2 message still goes to standard error, and
              // the default is returned.
              if(!isql.options.quiet)
            {
                      if(type == 2)
                {
                              System.out.println(indent(message));
                              beep();
                } else
                {
                              System.out.println(message);
                }
                      // Type 1 only shows the message; options is not touched, so it may be null
                      // only for that type.
                      if(type != 1)
                {
                              int optionCount = options.length;
                              // With two or more options each is listed with a one-based number
                              // and its label with the mnemonic marker removed; otherwise the user
                              // is only asked to press a key.
                              if(optionCount > 1)
                        {
                                      for(int i = 0; i < optionCount; i++)
                                {
                                              EmbeddedMnemonic mnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(options[i]);
                                              System.out.println(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0}. {1}", Integer.toString(i + 1), mnemonic.getTextWithoutMnemonic()));
                                }

                                      try
                                {
                                              BufferedReader reader = Console._inBufReader;
                                              int key;
                                              // options are picked by typing their digit, starting at '1'
                                              do
                                        {
                                                      System.out.print(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Select an option: "));
                                                      // Any character outside the accepted digits reprints
                                                      // the prompt, including the line break after a wrong
                                                      // answer, so typing x and Enter shows the prompt
                                                      // twice more. With three options only '1' to '3' end
                                                      // the loop, and '2' returns index 1.
                                                      key = reader.read();
                                                      if(key == -1)
                                                              return choice;
                                        } while(key < '1' || key >= optionCount + '1');
                                              // the rest of the answer's line is no input for what follows
                                              reader.readLine();
                                              return key - '1';
                                }
                                      catch(IOException ioexception)
                                {
                                              // A read failure falls back to the default option.
                                              return choice;
                                }
                        }
                              System.out.print(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Press any key to continue"));
                              try
                        {
                                      // Only one character is consumed; anything after it on that
                                      // line stays in the shared reader.
                                      Console._inBufReader.read();
                        }
                              catch(IOException ioexception) { }
                }
            } else
              if(type == 2)
            {
                      System.err.println(message);
            }
              return choice;
      }

      /**
       * Prints the title, then shows the form repeatedly until one is accepted; when repeat is
       * non-zero, it asks after each accepted form whether to enter another.
       */
      public void promptForData(String title, String names[], Class types[], Object defaults[], int repeat, IODataClient client)
      {
              System.out.println(title);
              String prompt = null;
              char yes = 'y';
                do
                {
                      // A rejected form returns false, and the loop asks for every field again
                      // without showing the continue prompt.
                      if(promptForData(names, types, defaults, client))
                    {
                              if(repeat == 0)
                        {
                                      return;
                        }
                              // The prompt text and the yes character are loaded only once per
                              // call, the first time they are needed.
                              if(prompt == null)
                        {
                                      prompt = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "INTERACTIVE_INPUT_PROMPT");
                                      yes = ISQLResource.getISQLChar(GeneralResourcesBase.getName(), "INTERACTIVE_INPUT_RESPONSE_YES");
                        }
                              // The prompt is printed with the yes character after it, then a
                              // carriage return reprints the prompt alone, leaving the cursor on
                              // that suggested answer.
                              System.out.print(prompt);
                              System.out.print(yes);
                              System.out.print('\r');
                              System.out.print(prompt);
                              int answer;
                              // Carriage returns are skipped, so a CR LF line end is seen as its
                              // line feed.
                              do
                        {
                                      try
                                {
                                              answer = Console._inBufReader.read();
                                }
                                      catch(IOException ioexception)
                                {
                                              return;
                                }
                              } while(answer == '\r');
                              // A bare line break or the yes character starts another form;
                              // anything else ends the loop, including end of input (-1). The
                              // character is compared exactly, so a letter in a different case
                              // also ends it.
                              if(answer != '\n' && answer != yes)
                        {
                                      return;
                        }
                }
              } while(true);
      }

      /**
       * Shows one form, reading a line per field, and passes the values to client.submitData; it
       * returns true when the client answers -1, otherwise it names the rejected field and returns
       * false.
       */
      private boolean promptForData(String names[], Class types[], Object defaults[], IODataClient client)
      {
              boolean accepted = false;
              int count = names.length;
              Object values[] = new Object[count];
              Arrays.fill(values, null);
              BufferedReader reader = Console._inBufReader;
              System.out.println();
              for(int i = 0; i < count; i++)
            {
                      System.out.print(names[i]);
                      System.out.print(": ");
                String value;
                      if(values[i] != null)
                {
                              value = values[i].toString();
                      } else
                      if(defaults != null && defaults[i] != null)
                {
                              value = defaults[i].toString();
                } else
                {
                              value = null;
                }
                      // A default is printed and the cursor is moved back over it with one
                      // backspace per character, so typing starts on top of it; e.g. default abc
                      // prints abc and three backspaces.
                      if(value != null)
                {
                              System.out.print(value);
                              for(int k = 0; k < value.length(); k++)
                        {
                                      System.out.print("\b");
                        }

                }
                      value = gets(reader);
                      // An empty line takes the default when one exists, while end of input leaves
                      // null, which is passed to the client as is.
                      if(value != null && value.length() == 0 && defaults != null && defaults[i] != null)
                {
                              value = defaults[i].toString();
                }
                      values[i] = value;
            }

              // The client receives null as its first argument and every field's value; any result
              // other than -1 is used as an index into names, e.g. 1 puts names[1] in the message.
              int invalid = client.submitData(null, values);
              if(invalid == -1)
            {
                      accepted = true;
            } else
            {
                      System.out.println(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "The value you gave for \"{0}\" is not valid.", names[invalid]));
            }
              return accepted;
      }

      /**
       * Reads characters up to the next line feed, dropping every carriage return, and returns
       * them without the line end.
       */
      private String gets(BufferedReader reader)
      {
              StringBuffer line = new StringBuffer();
              try
            {
                int c;
                do
                {
                              c = reader.read();
                              // End of input discards any characters already collected: abc
                              // followed by end of input gives null, not abc.
                              if(c == -1)
                        {
                                      line = null;
                                      break;
                        }
                              if(c != '\r')
                        {
                                      if(c == '\n')
                                {
                                              break;
                                }
                                      line.append((char)c);
                        }
                      } while(true);
            }
              catch(IOException ioexception) { }
            String result;
              // After a read error line is still non-null, so the characters read before the
              // failure are returned.
              if(line != null)
            {
                      result = line.toString();
            } else
            {
                      result = null;
            }
              return result;
      }

      /**
       * Counts display columns: one per character, two for a character at or above U+0080 that
       * isFullWidth accepts; e.g. two ASCII letters plus one such character give 4.
       */
      private int getStringLengthInEms(String text)
      {
              int ems = 0;
              for(int i = text.length(); i-- > 0;)
            {
                      char c = text.charAt(i);
                      // Characters below U+0080 are counted as one column without consulting the
                      // table.
                      if(c < '\u0080' || !isFullWidth(c))
                {
                              ems++;
                } else
                {
                              ems += 2;
                }
            }

              return ems;
      }

      /**
       * Tests the character against a fixed list of single values and inclusive ranges;
       * getStringLengthInEms counts every match as two columns, so changing this list changes how
       * progress lines are measured and blanked.
       */
      private boolean isFullWidth(char c)
      {
              return c == '\u00A1' || c == '\u00A4' || c >= '\u00A7' && c <= '\u00A8' || c == '\u00AA' || c >= '\u00AD' && c <= '\u00AE' || c >= '\u00B0' && c <= '\u00B4' || c >= '\u00B6' && c <= '\u00BA' || c >= '\u00BC' && c <= '\u00BF' || c == '\u00C6' || c == '\u00D0' || c >= '\u00D7' && c <= '\u00D8' || c >= '\u00DE' && c <= '\u00E1' || c == '\u00E6' || c >= '\u00E8' && c <= '\u00EA' || c >= '\u00EC' && c <= '\u00ED' || c == '\u00F0' || c >= '\u00F2' && c <= '\u00F3' || c >= '\u00F7' && c <= '\u00FA' || c == '\u00FC' || c == '\u00FE' || c == '\u0101' || c == '\u0111' || c == '\u0113' || c == '\u011B' || c >= '\u0126' && c <= '\u0127' || c == '\u012B' || c >= '\u0131' && c <= '\u0133' || c == '\u0138' || c >= '\u013F' && c <= '\u0142' || c == '\u0144' || c >= '\u0148' && c <= '\u014B' || c == '\u014D' || c >= '\u0152' && c <= '\u0153' || c >= '\u0166' && c <= '\u0167' || c == '\u016B' || c == '\u01CE' || c == '\u01D0' || c == '\u01D2' || c == '\u01D4' || c == '\u01D6' || c == '\u01D8' || c == '\u01DA' || c == '\u01DC' || c == '\u0251' || c == '\u0261' || c == '\u02C4' || c == '\u02C7' || c >= '\u02C9' && c <= '\u02CB' || c == '\u02CD' || c == '\u02D0' || c >= '\u02D8' && c <= '\u02DB' || c == '\u02DD' || c == '\u02DF' || c >= '\u0300' && c <= '\u034F' || c >= '\u0360' && c <= '\u036F' || c >= '\u0391' && c <= '\u03A1' || c >= '\u03A3' && c <= '\u03A9' || c >= '\u03B1' && c <= '\u03C1' || c >= '\u03C3' && c <= '\u03C9' || c == '\u0401' || c >= '\u0410' && c <= '\u044F' || c == '\u0451' || c >= '\u1100' && c <= '\u1159' || c == '\u115F' || c == '\u2010' || c >= '\u2013' && c <= '\u2016' || c >= '\u2018' && c <= '\u2019' || c >= '\u201C' && c <= '\u201D' || c >= '\u2020' && c <= '\u2022' || c >= '\u2024' && c <= '\u2027' || c == '\u2030' || c >= '\u2032' && c <= '\u2033' || c == '\u2035' || c == '\u203B' || c == '\u203E' || c == '\u2074' || c == '\u207F' || c >= '\u2081' && c <= '\u2084' || c == '\u20AC' || c == '\u2103' || c == '\u2105' || c == '\u2109' || c == '\u2113' || c == '\u2116' || c >= '\u2121' && c <= '\u2122' || c == '\u2126' || c == '\u212B' || c >= '\u2153' && c <= '\u2154' || c >= '\u215B' && c <= '\u215E' || c >= '\u2160' && c <= '\u216B' || c >= '\u2170' && c <= '\u2179' || c >= '\u2190' && c <= '\u2199' || c >= '\u21B8' && c <= '\u21B9' || c == '\u21D2' || c == '\u21D4' || c == '\u21E7' || c == '\u2200' || c >= '\u2202' && c <= '\u2203' || c >= '\u2207' && c <= '\u2208' || c == '\u220B' || c == '\u220F' || c == '\u2211' || c == '\u2215' || c == '\u221A' || c >= '\u221D' && c <= '\u2220' || c == '\u2223' || c == '\u2225' || c >= '\u2227' && c <= '\u222C' || c == '\u222E' || c >= '\u2234' && c <= '\u2237' || c >= '\u223C' && c <= '\u223D' || c == '\u2248' || c == '\u224C' || c == '\u2252' || c >= '\u2260' && c <= '\u2261' || c >= '\u2264' && c <= '\u2267' || c >= '\u226A' && c <= '\u226B' || c >= '\u226E' && c <= '\u226F' || c >= '\u2282' && c <= '\u2283' || c >= '\u2286' && c <= '\u2287' || c == '\u2295' || c == '\u2299' || c == '\u22A5' || c == '\u22BF' || c == '\u2312' || c >= '\u2329' && c <= '\u232A' || c >= '\u2460' && c <= '\u24E9' || c >= '\u24EB' && c <= '\u24FE' || c >= '\u2500' && c <= '\u254B' || c >= '\u2550' && c <= '\u2573' || c >= '\u2580' && c <= '\u258F' || c >= '\u2592' && c <= '\u2595' || c >= '\u25A0' && c <= '\u25A1' || c >= '\u25A3' && c <= '\u25A9' || c >= '\u25B2' && c <= '\u25B3' || c >= '\u25B6' && c <= '\u25B7' || c >= '\u25BC' && c <= '\u25BD' || c >= '\u25C0' && c <= '\u25C1' || c >= '\u25C6' && c <= '\u25C8' || c == '\u25CB' || c >= '\u25CE' && c <= '\u25D1' || c >= '\u25E2' && c <= '\u25E5' || c == '\u25EF' || c >= '\u2605' && c <= '\u2606' || c == '\u2609' || c >= '\u260E' && c <= '\u260F' || c == '\u261C' || c == '\u261E' || c == '\u2640' || c == '\u2642' || c >= '\u2660' && c <= '\u2661' || c >= '\u2663' && c <= '\u2665' || c >= '\u2667' && c <= '\u266A' || c >= '\u266C' && c <= '\u266D' || c == '\u266F' || c == '\u273D' || c >= '\u2776' && c <= '\u277F' || c >= '\u2E80' && c <= '\u2E99' || c >= '\u2E9B' && c <= '\u2EF3' || c >= '\u2F00' && c <= '\u2FD5' || c >= '\u2FF0' && c <= '\u2FFB' || c >= '\u3000' && c <= '\u303E' || c >= '\u3041' && c <= '\u3096' || c >= '\u3099' && c <= '\u30FF' || c >= '\u3105' && c <= '\u312C' || c >= '\u3131' && c <= '\u318E' || c >= '\u3190' && c <= '\u31B7' || c >= '\u31F0' && c <= '\u321C' || c >= '\u3220' && c <= '\u3243' || c >= '\u3251' && c <= '\u327B' || c >= '\u327F' && c <= '\u32CB' || c >= '\u32D0' && c <= '\u32FE' || c >= '\u3300' && c <= '\u3376' || c >= '\u337B' && c <= '\u33DD' || c >= '\u33E0' && c <= '\u33FE' || c >= '\u3400' && c <= '\u4DB5' || c >= '\u4E00' && c <= '\u9FA5' || c >= '\uA000' && c <= '\uA48C' || c >= '\uA490' && c <= '\uA4C6' || c >= '\uAC00' && c <= '\uD7A3' || c >= '\uD800' && c <= '\uDB7F' || c >= '\uDB80' && c <= '\uDBFF' || c >= '\uDC00' && c <= '\uDFFF' || c >= '\uE000' && c <= '\uF8FF' || c >= '\uF900' && c <= '\uFA2D' || c >= '\uFA30' && c <= '\uFA6A' || c >= '\uFE00' && c <= '\uFE0F' || c >= '\uFE30' && c <= '\uFE46' || c >= '\uFE49' && c <= '\uFE52' || c >= '\uFE54' && c <= '\uFE66' || c >= '\uFE68' && c <= '\uFE6B' || c >= '\uFF01' && c <= '\uFF60' || c >= '\uFFE0' && c <= '\uFFE6' || c == '\uFFFD';
      }

      /**
       * A non-null message is drawn over the current line; a null message blanks the widest line
       * drawn since the last blanking and moves to a new line. In quiet mode nothing is printed
       * and the width is not tracked.
       */
      public void showProgress(String message, int progress)
      {
              if(!isql.options.quiet)
            {
                      if(message == null)
                {
                              // Pads with as many spaces as the widest message; e.g. after
                              // messages measuring 12 and 5 columns, twelve spaces are printed
                              // before the line break and the width resets to 0.
                              StringBuffer blanks = new StringBuffer(_longestStatusMessage);
                              for(int i = 0; i < _longestStatusMessage; i++)
                        {
                                      blanks.append(" ");
                        }

                              System.out.println(blanks.toString());
                              _longestStatusMessage = 0;
                } else
                {
                              // A carriage return without a line feed keeps the cursor on this
                              // line, so the next message is written from its first column.
                              System.out.print(message);
                              System.out.print("\r");
                              _longestStatusMessage = Math.max(_longestStatusMessage, getStringLengthInEms(message));
                }
            }
      }

      /**
       * Prints the title, a blank line, then one line per row with its cells joined by " = "; e.g.
       * the row {"x", "1"} prints x = 1. The column names are not printed and only set how many
       * cells are read per row, so each row must hold at least that many cells.
       */
      public void displayTable(String title, String columnNames[], String cells[][])
      {
              if(!isql.options.quiet)
            {
                      System.out.println(title);
                      System.out.println();
                      int rowCount = cells.length;
                      int columnCount = columnNames.length;
                      StringBuffer line = new StringBuffer();
                      for(int row = 0; row < rowCount; row++)
                {
                              for(int column = 0; column < columnCount; column++)
                        {
                                      line.append(cells[row][column]);
                                      if(column < columnCount - 1)
                                {
                                              line.append(" = ");
                                }
                        }

                              System.out.println(line.toString());
                              // Emptying the buffer lets one StringBuffer serve every row.
                              line.setLength(0);
                }

            }
      }

      /**
       * Looks up the connection registered for this IO object and reads its Bell preference only
       * when a connection is found; with none, it returns at once.
       */
      private void beep()
      {
              ISQLConnection connection = isql.getConnectionFromIO(this);
              if(connection != null)
            {
                      if(Preferences.getBooleanOption(connection, "Bell"))
                ;
            }
      }
}
