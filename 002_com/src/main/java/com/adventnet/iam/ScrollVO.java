package com.adventnet.iam;

import com.adventnet.iam.iterators.ScrollIterator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * VO containing a scrollId and the data records.
 *
 * @param <K> - Type of the record.
 */
@IAM2ProtoAnnotations.WireObject
public class ScrollVO<K extends VO> extends VO {

   /**
    * List of records.
    */
   @IAM2ProtoAnnotations.WireField(name = "RECORD_DATA", number = 1)
   private List<K> records;

   /**
    * Scroll ID for the current state.
    */
   @IAM2ProtoAnnotations.WireField(name = "SCROLL_ID", number = 2)
   private String scrollId;

   /**
    * Default constructor.
    */
   public ScrollVO() {
   }

   /**
    * Constructor with current scroll and data.
    *
    * @param scroll  Current scroll Id.
    * @param records List of records.
    */
   public ScrollVO(String scroll, List<K> records) {
      // Routed through initialize so both constructors share the same field-loading rules.
      Map<String, Object> map = new HashMap<>(2);
      map.put("SCROLL_ID", scroll);
      map.put("RECORD_DATA", records);

      initialize(map);
   }

   /**
    * Constructor with initialization map.
    *
    * @param map mapped initialized data.
    */
   public ScrollVO(Map<String, Object> map) {
      initialize(map);
   }

   /**
    * Initializes the object fields based on the given map.
    *
    * @param map - Map that holds the data to be set.
    */
   @Override
   public void initialize(Map<String, Object> map) {
      this.scrollId = (String) map.get("SCROLL_ID");

      if (map.containsKey("RECORD_DATA")) {
         this.records = ((List<K>) map.get("RECORD_DATA"));
      }

      // If RECORD_DATA is absent or empty, the first other non-metadata entry is used as the
      // records. With several candidates, HashMap order decides which one is used. A non-List
      // value throws ClassCastException, and if there is no candidate the records become null.
      if (!IAMUtil.isValidCollection(records)) {
         Object value = null;
         for (String key : map.keySet()) {
            if (!("SCROLL_ID".equals(key) ||
                  "JSONClassName".equals(key) ||
                  "__dt".equals(key) ||
                  "__vn".equals(key))) {
               value = map.get(key);
               break;
            }
         }

         this.records = ((List<K>) value);
      }

      // The own fields are set before the superclass initialization.
      super.initialize(map);
   }

   /**
    * Returns if there exists a scroll Id for the corresponding state.
    *
    * @return boolean if scroll Id exists, return true, else false.
    */
   public boolean hasScroll() {
      return IAMUtil.isValid(scrollId);
   }

   /**
    * Returns the scrollId for the corresponding state.
    *
    * @return String scrollId.
    */
   public String getScroll() {
      return scrollId;
   }

   /**
    * Returns the List <K> record corresponding to the type K
    *
    * @return List<K> of type K.
    */
   public List<K> getRecord() {
      return this.records;
   }

   /**
    * Returns iterator to iterate the ScrollVO to get the
    * contents from current state.
    *
    * @return Iterator for records.
    */
   public Iterator<K> getIterator() {
      // Iteration starts from this page's records and scroll id.
      return new ScrollIterator<>(this);
   }
}
