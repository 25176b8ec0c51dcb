/*
 * Runs the helper once over a three-field metadata collection and a parsed analysis result, using
 * the mapping and field-to-attribute map of the initialized builder singleton. The collection is
 * built over the test's own map and that map is read afterwards, so the helper's writes must reach
 * it.
 */
package com.weldero.mediaanalysis;

import static org.junit.Assert.assertEquals;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

/**
 * The mapping of an analysis result onto metadata fields.
 */
public class MediaAnalysisMetadataHelperTest {

   @Test
   public void resultValuesReplaceMappedFieldsAndMissingKeysKeepThem() throws Exception {
      MediaAnalysisMetadataBuilder builder = MediaAnalysisMetadataBuilder.getInstance();
      // The builder is initialized before its mapping and attribute map are read.
      builder.initialize();
      Map<TeamsIdentifier, String> fields = new HashMap<TeamsIdentifier, String>();
      fields.put(new TeamsIdentifier("MA_KEYWORDS"), "old");
      fields.put(new TeamsIdentifier("MA_TEXT"), "kept");
      // Starts null and must end as "0": a zero count is written, not skipped.
      fields.put(new TeamsIdentifier("MA_FACE_COUNT"), null);
      // The label with only a confidence is skipped and the two names are joined with ", "; the
      // empty text array leaves "kept" alone, and "unmapped" adds no field, so the size stays 3.
      JSONObject result = (JSONObject) new JSONParser().parse("{\"job_id\":\"J\",\"labels\":[{\"name\":\"cat\"},{\"confidence\":0.2},{\"name\":\"sofa\"}],"
            + "\"text\":[],\"faceCount\":0,\"unmapped\":\"x\"}");
      new MediaAnalysisMetadataHelper(new MetadataCollection(fields), result, builder.getFieldsMappingJsonObj(), null, builder.getFieldsToAttributesMap())
            .setMediaAnalysisMetadata();
      assertEquals("cat, sofa", fields.get(new TeamsIdentifier("MA_KEYWORDS")));
      assertEquals("kept", fields.get(new TeamsIdentifier("MA_TEXT")));
      assertEquals("0", fields.get(new TeamsIdentifier("MA_FACE_COUNT")));
      assertEquals(3, fields.size());
   }
}
