/*
 * Maps category id strings to Category objects that carry a display name, in one shared instance
 * that callers get from getInstance and query with getCategory.
 */
package com.ixraren.mi.senior.vocabulary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The word categories by id, with the names that the word screen shows as its title.
 */
public class GlobalConfig {
  private static GlobalConfig instance;
  private final Map<String, Category> categories = new HashMap<String, Category>();

  public static class Category {
    public final String name;

    Category(String name) {
      this.name = name;
    }
  }

  private GlobalConfig() {
    categories.put("0", new Category("所有单词"));
    categories.put("3", new Category("核心单词"));
    categories.put("1", new Category("初中单词"));
    categories.put("2", new Category("高中单词"));
    categories.put("4", new Category("高考高频"));
    categories.put("5", new Category("高考必备"));
    categories.put("1000", new Category("最近不会的单词"));
  }

  /**
   * Builds the instance on the first call only. The method is synchronized, so two threads cannot
   * each create one.
   */
  public static synchronized GlobalConfig getInstance(Context context) {
    if (instance == null) {
      instance = new GlobalConfig();
    }
    return instance;
  }

  /**
   * Returns null for any id the constructor did not put, such as "" or "6", because HashMap.get
   * finds no key for it.
   */
  public Category getCategory(String id) {
    return categories.get(id);
  }
}
