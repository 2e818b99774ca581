/*
 * Round-trips a security configuration through SecurityFile. export builds a model with one ISL
 * group holding one member, with a CHAP/MD5 primary secret and domain ID binding 2. It places the
 * group in set fabricA and saves the model to a temporary file under the key filekey. The tests
 * read that file back with the same key, then with a different key that must raise IOException,
 * then into a model capped at one set, to show a refused read leaves the cap in force.
 */
package com.rennemex.device.fcfabric.security;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.WorldWideName;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/**
 * Security export to a file and import from it, the member secrets encrypted with the file key.
 */
public class SecurityFileTest {

    /**
     * Each call writes a fresh temporary file, so no test depends on another test's export.
     */
    static File export() throws Exception {
        SecurityModel model = new SecurityModel(SecurityModel.MAX_SETS, SecurityModel.MAX_GROUPS,
                SecurityModel.MAX_MEMBERS, SecurityModel.MAX_MEMBERS_PER_GROUP, true);
        SecurityGroup group = model.createSecurityGroup("isls");
        group.setSecurityGroupType(SecurityGroup.GROUP_TYPE_ISL);
        Vector members = new Vector();
        members.add(model.createSecurityIslGroupMember(new WorldWideName(0x100000C0DD00BD8BL),
                SecurityGroupMember.AUTH_CHAP, SecurityGroupMember.AUTH_MD5, "0123456789abcdef",
                SecurityGroupMember.AUTH_NONE, "", 2));
        // A non-zero result fails the export before anything is saved.
        assertEquals(0, group.addMembers(members));
        SecuritySet set = model.createSecuritySet("fabricA");
        model.addSecurityGroupToSet(group, set);

        File file = File.createTempFile("security", ".xml");
        file.deleteOnExit();
        new SecurityFile(model).save(file.getPath(), "filekey");
        return file;
    }

    @Test
    public void exportAndImportKeepGroupsMembersAndSecrets() throws Exception {
        SecurityModel read = new SecurityModel(SecurityModel.MAX_SETS, SecurityModel.MAX_GROUPS,
                SecurityModel.MAX_MEMBERS, SecurityModel.MAX_MEMBERS_PER_GROUP, true);
        // The key string must match the one given to save.
        new SecurityFile(read).parse(export().getPath(), "filekey");
        SecurityGroup group = read.findSecurityGroup("isls");
        assertNotNull(group);
        // Checks that the set still contains the group, not only that both exist.
        assertNotNull(read.findSecuritySet("fabricA").findSecurityGroup("isls"));
        SecurityIslGroupMember member = (SecurityIslGroupMember) group.getFirstMember();
        assertEquals(0x100000C0DD00BD8BL, member.getMember().getWWName());
        // The secret reads back as the exact string given at export.
        assertEquals("0123456789abcdef", member.getPrimarySecret());
        assertEquals(2, member.getDomainIdBinding());
    }

    @Test(expected = IOException.class)
    public void wrongFileKeyIsRefused() throws Exception {
        new SecurityFile(new SecurityModel()).parse(export().getPath(), "otherkey");
    }

    @Test
    public void refusedFileLeavesTheLimitsEnforced() throws Exception {
        SecurityModel model = new SecurityModel(1, SecurityModel.MAX_GROUPS,
                SecurityModel.MAX_MEMBERS, SecurityModel.MAX_MEMBERS_PER_GROUP, true);
        try {
            new SecurityFile(model).parse(export().getPath(), "otherkey");
            fail("a wrong key was taken");
        } catch (IOException refused) {
        }
        // With a cap of one set, the first create succeeding shows the refused file took no slot,
        // and the null for the second shows the cap still holds.
        assertNotNull(model.createSecuritySet("fabricA"));
        assertNull("a second set past the limit of one", model.createSecuritySet("fabricB"));
    }
}
