import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

import java.io.File;

/**
 * Generates the greenDAO classes of com.ixraren.mi.word (DaoMaster, DaoSession, Word, WordDao) into
 * the folder given as the first argument. The build runs it before compiling.
 */
public class WordDaoGenerator {
  public static void main(String[] args) throws Exception {
    Schema schema = new Schema(1, "com.ixraren.mi.word");
    Entity word = schema.addEntity("Word");
    word.addIdProperty();
    for (String name : new String[] {"text", "origin", "pronounce", "translation", "group"}) {
      word.addStringProperty(name);
    }
    for (String name : new String[] {"frequency", "length", "right", "wrong", "last_choice", "last_interval"}) {
      // Marked notNull, so greenDAO makes these plain int fields, and the Word constructor takes
      // them as ints.
      word.addIntProperty(name).notNull();
    }
    // greenDAO's generateAll fails when the output folder does not exist, so it is created first,
    // parents included.
    new File(args[0]).mkdirs();
    new DaoGenerator().generateAll(schema, args[0]);
  }
}
