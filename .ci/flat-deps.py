#!/usr/bin/env python3
"""Writes the pom's flat dependency list (between the FLAT markers) from the ROOTS below.

Maven can't resolve the AndroidX graph itself (AAR packaging, hard version ranges), so this walks the
POMs of the whole transitive set in the local repository (fetching missing ones with mvn), keeps the
highest version per family (AndroidX group, else group:artifact) and lists each artifact once, with
<type>aar</type> where the POM says so and a *:* exclusion. Kotlin's own artifacts are left to the pom.
Run from the repository root after changing ROOTS: python3 .ci/flat-deps.py
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

ROOTS = """
androidx.compose.runtime:runtime:1.7.6 androidx.compose.runtime:runtime-livedata:1.11.0
androidx.compose.ui:ui:1.7.6 androidx.compose.ui:ui-tooling-preview:1.7.6
androidx.compose.foundation:foundation:1.7.6 androidx.compose.animation:animation:1.7.6
androidx.compose.material:material:1.7.6 androidx.compose.material3:material3:1.3.1
androidx.navigation:navigation-compose:2.8.5 androidx.activity:activity-compose:1.9.3
androidx.lifecycle:lifecycle-runtime-ktx:2.8.7 androidx.lifecycle:lifecycle-viewmodel-ktx:2.8.7
androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 androidx.lifecycle:lifecycle-livedata:2.8.7
androidx.core:core-ktx:1.13.1 androidx.appcompat:appcompat:1.6.1
androidx.constraintlayout:constraintlayout:2.1.4 androidx.browser:browser:1.8.0
androidx.recyclerview:recyclerview:1.3.2 androidx.databinding:viewbinding:8.5.2
com.github.bumptech.glide:glide:4.16.0 com.github.skydoves:landscapist-glide:1.5.0
com.google.accompanist:accompanist-pager-indicators:0.36.0
com.google.dagger:dagger:2.51.1 com.squareup.retrofit2:retrofit:2.11.0
com.squareup.retrofit2:converter-gson:2.11.0 com.google.code.gson:gson:2.11.0 org.jsoup:jsoup:1.17.2
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.8.1
org.mobilenativefoundation.store:store5-jvm:5.0.0
""".split()
# Families held at a version (newer ones are asked for but don't fit), and artifacts versioned on their own.
# (runtime-livedata is served from 1.11 on, kermit-jvm 1.2.2 not at all.)
PINS = {"androidx.compose.runtime": "1.7.6", "androidx.compose.ui": "1.7.6", "androidx.lifecycle": "2.8.7",
        "co.touchlab:kermit": "2.0.4"}
OWN = {"androidx.compose.runtime:runtime-livedata", "androidx.test:core", "androidx.constraintlayout:constraintlayout-core",
       "androidx.test:monitor"}
CLASSIFIERS = {"com.github.skydoves:landscapist-glide": "release", "com.github.skydoves:landscapist": "release"}
TEST_ROOTS = "androidx.test:core:1.7.0 androidx.test:monitor:1.8.0".split()
SKIP_GROUPS = ("org.jetbrains.kotlin",)  # kotlin-stdlib is pinned in the pom
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(coords):
    """Has mvn download the POMs (and their parents) of the given g:a:v into the local repository."""
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   "<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   "</exclusion></exclusions></dependency>" for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        with open(f"{d}/pom.xml", "w") as f:
            f.write("<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>"
                    f"<version>1</version><dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-B", "-q", "-f", f"{d}/pom.xml", "dependency:resolve"], capture_output=True, text=True)
        if r.returncode:
            sys.exit(r.stdout[-3000:])


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def model(g, a, v, seen_parents=None):
    """Properties, dependencyManagement and packaging of a POM, with its parents'."""
    root = ET.parse(pom_path(g, a, v)).getroot()
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pg, pa, pv = (text(parent, t) for t in ("groupId", "artifactId", "version"))
        if not os.path.exists(pom_path(pg, pa, pv)):
            fetch([(pg, pa, pv)])
        pprops, pmanaged, _, _ = model(pg, pa, pv)
        props.update(pprops)
        managed.update(pmanaged)
    props.update({"project.version": v, "version": v, "project.groupId": g, "pom.version": v})
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        managed[(sub(text(d, "groupId")), sub(text(d, "artifactId")))] = sub(text(d, "version"))
    return props, managed, (text(root, "packaging") or "jar"), (root, sub)


def deps(g, a, v):
    _, managed, packaging, (root, sub) = model(g, a, v)
    out = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
        if text(d, "scope") in ("test", "provided", "system") or text(d, "optional") == "true" and packaging != "pom" \
                or dg in SKIP_GROUPS:
            continue
        spec = sub(text(d, "version")) or managed.get((dg, da))
        out.append((dg, da, pick(spec)))
    return out


def pick(spec):
    """A version out of a version or range: the exact one, else the lower bound."""
    m = re.match(r"^[\[(]\s*([^,\])]*)", spec)
    return (m.group(1) if m else spec).strip()


def vkey(v):
    nums = [int(x) for x in re.findall(r"\d+", v.split("-")[0])]
    return nums + [0] * (5 - len(nums)), "-" not in v, v


def family(g, a):
    own = f"{g}:{a}" in OWN or not g.startswith("androidx.") or a.startswith(("annotation-", "core-"))
    return f"{g}:{re.sub('-(jvm|android)$', '', a)}" if own else g


def choose(chosen, f, v):
    if f in PINS:
        chosen[f] = PINS[f]
    elif f not in chosen or vkey(v) > vkey(chosen[f]):
        chosen[f] = v


def main():
    chosen = {}  # family -> version
    known = {}   # (g, a) -> set of versions seen
    while True:
        before = dict(chosen)
        # walk from the roots, following the chosen version of each family
        todo = [tuple(c.split(":")) for c in ROOTS + TEST_ROOTS]
        for g, a, v in todo:
            choose(chosen, family(g, a), v)
        order, scope, missing = [], {}, set()
        stack = [(c, "compile" if i < len(ROOTS) else "test") for i, c in enumerate(todo)]
        while stack:
            (g, a, _), sc = stack.pop(0)
            v = chosen[family(g, a)]
            if (g, a) in scope and (scope[(g, a)] == "compile" or sc == "test"):
                continue
            first = (g, a) not in scope
            scope[(g, a)] = sc
            if first:
                order.append((g, a))
            if not os.path.exists(pom_path(g, a, v)):
                missing.add((g, a, v))
                continue
            for dg, da, dv in deps(g, a, v):
                choose(chosen, family(dg, da), dv)
                stack.append(((dg, da, dv), sc))
        if missing:
            print(f"fetching {len(missing)} POMs", file=sys.stderr)
            fetch(sorted(missing))
            continue
        if chosen == before:
            break
    lines = []
    for g, a in sorted(order):
        v = chosen[family(g, a)]
        packaging = model(g, a, v)[2]
        cl = CLASSIFIERS.get(f"{g}:{a}")
        typ = "<type>aar</type>" if packaging == "aar" or cl else ""
        typ += f"<classifier>{cl}</classifier>" if cl else ""
        sc = "<scope>test</scope>" if scope[(g, a)] == "test" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     f"{typ}{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>"
                     "</exclusions></dependency>")
    pom = open("pom.xml").read()
    begin, end = "<!-- FLAT: generated by .ci/flat-deps.py -->\n", "    <!-- /FLAT -->"
    i, j = pom.index(begin) + len(begin), pom.index(end)
    open("pom.xml", "w").write(pom[:i] + "\n".join(lines) + "\n" + pom[j:])
    print(f"{len(lines)} dependencies written", file=sys.stderr)


main()
