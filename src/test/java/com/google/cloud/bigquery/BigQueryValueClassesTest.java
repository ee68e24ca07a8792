/*
 * Builds values through the BigQuery library's public factories and builders (JobId,
 * QueryParameterValue, ExternalTableDefinition, QueryResponse) and checks that each value's class
 * was loaded from this build's compiled output. Each test then exercises the generated value
 * behaviour: getters, toBuilder copies that compare equal with equal hash codes, a changed
 * property breaking equality, the exact toString layout, and the IllegalStateException that
 * build() throws when required properties were never set.
 */
package com.google.cloud.bigquery;

import static org.junit.Assert.*;

import com.google.common.collect.ImmutableList;
import org.junit.Test;

/** C1: values built through google-cloud-bigquery's own factories land in this project's AutoValue_ classes. */
public class BigQueryValueClassesTest {

  /**
   * Reads the path of the code source the value's class came from. A class compiled by this
   * project sits under target/classes/, while one taken from a library jar would end in the jar's
   * name and fail the assertion.
   */
  private static void assertProjectCopy(Object value) {
    String where = value.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
    assertTrue(value.getClass().getSimpleName() + " loaded from " + where, where.endsWith("target/classes/"));
  }

  @Test
  public void jobIdRoundTrips() {
    JobId id = JobId.newBuilder().setProject("p").setJob("j").setLocation("EU").build();
    assertProjectCopy(id);
    assertEquals("p", id.getProject());
    assertEquals("EU", id.getLocation());
    JobId copy = id.toBuilder().build();
    assertEquals(id, copy);
    assertEquals(id.hashCode(), copy.hashCode());
    assertNotEquals(id, id.toBuilder().setLocation("US").build());
    assertEquals("JobId{project=p, job=j, location=EU}", id.toString());
    // Builders with no property set still build, and two such empty values compare equal.
    assertEquals(JobId.newBuilder().build(), JobId.newBuilder().build());
  }

  @Test
  public void queryParameterValueRoundTripsAndNeedsType() {
    QueryParameterValue array = QueryParameterValue.array(new Long[] {1L, 2L}, Long.class);
    assertProjectCopy(array);
    assertEquals(StandardSQLTypeName.ARRAY, array.getType());
    assertEquals(StandardSQLTypeName.INT64, array.getArrayType());
    assertEquals("2", array.getArrayValues().get(1).getValue());
    assertEquals(array, array.toBuilder().build());
    assertEquals(array.hashCode(), array.toBuilder().build().hashCode());
    // Array values compare in order: {1, 2} and {2, 1} hold the same numbers but are not equal.
    assertNotEquals(array, QueryParameterValue.array(new Long[] {2L, 1L}, Long.class));
    // toString lists the properties in a fixed order and prints unset ones as null.
    assertEquals("QueryParameterValue{value=x, arrayValuesInner=null, type=STRING, arrayType=null}",
        QueryParameterValue.string("x").toString());
    IllegalStateException missing = assertThrows(IllegalStateException.class,
        () -> QueryParameterValue.newBuilder().setValue("x").build());
    assertEquals("Missing required properties: type", missing.getMessage());
    // A null type is refused at the setter itself, before build() is ever reached.
    assertThrows(NullPointerException.class, () -> QueryParameterValue.newBuilder().setType(null));
  }

  @Test
  public void externalTableDefinitionRoundTrips() {
    Schema schema = Schema.of(Field.of("name", LegacySQLTypeName.STRING));
    ExternalTableDefinition table = ExternalTableDefinition.newBuilder("gs://b/f.csv", schema, FormatOptions.csv())
        .setMaxBadRecords(3).setCompression("GZIP").build();
    assertProjectCopy(table);
    assertEquals(TableDefinition.Type.EXTERNAL, table.getType());
    assertEquals(ImmutableList.of("gs://b/f.csv"), table.getSourceUris());
    assertEquals(Integer.valueOf(3), table.getMaxBadRecords());
    ExternalTableDefinition copy = table.toBuilder().build();
    assertEquals(table, copy);
    assertEquals(table.hashCode(), copy.hashCode());
    assertNotEquals(table, table.toBuilder().setMaxBadRecords(4).build());
    assertTrue(table.toString().contains("compression=GZIP"));
  }

  @Test
  public void queryResponseNeedsItsRequiredFields() {
    // 1L << 32 is 4294967296, which is past the int range, so the round trip shows that totalRows
    // is kept as a long.
    QueryResponse response = QueryResponse.newBuilder().setCompleted(true).setTotalRows(1L << 32)
        .setErrors(ImmutableList.<BigQueryError>of()).build();
    assertProjectCopy(response);
    assertTrue(response.getCompleted());
    assertEquals(1L << 32, response.getTotalRows());
    QueryResponse same = QueryResponse.newBuilder().setCompleted(true).setTotalRows(1L << 32)
        .setErrors(ImmutableList.<BigQueryError>of()).build();
    assertEquals(response, same);
    assertEquals(response.hashCode(), same.hashCode());
    assertEquals("QueryResponse{schema=null, completed=true, totalRows=4294967296, errors=[]}", response.toString());
    IllegalStateException missing = assertThrows(IllegalStateException.class,
        () -> QueryResponse.newBuilder().setCompleted(false).build());
    // With both totalRows and errors unset, the message names them together, space-separated, in
    // that order.
    assertEquals("Missing required properties: totalRows errors", missing.getMessage());
  }
}
